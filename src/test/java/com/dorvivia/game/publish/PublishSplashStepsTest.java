package com.dorvivia.game.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.GameParam;
import com.gjxjl.tmzy.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The publish splash's steps that run only when the publish server announces something. */
@RunWith(RobolectricTestRunner.class)
public class PublishSplashStepsTest {

    private BackendServer backend;
    private Device device;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(1) void initSucc() { events.add("init"); }
        @Subscribe(2) void initFailed(String msg) { events.add("init failed:" + msg); }
    };

    @Before
    public void setUp() throws Exception {
        // a new app process: the splash has not succeeded yet
        ReflectionHelpers.setStaticField(PublishSplash.class, "mInitSuccess", false);
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        device = new Device().grantAll();
        activity = device.launch(Activity.class);
        DroidSdk.Game.registerSDKEventReceiver(receiver);
    }

    @After
    public void tearDown() {
        Device.untrapExit();
        receiver.detach();
        backend.stop();
    }

    private void init() {
        DroidSdk.Game.init(activity, new GameParam().setCanSwitchAccount(false).setCanLogout(true));
    }

    private void tap(final String text) {
        assertTrue(text, device.runUntil(() -> device.tap(text), 20000));
    }

    @Test
    public void updateDownloadsAndInstallsThroughFrovider() {
        backend.announceUpdate(2);
        init();
        tap("立即更新");
        assertTrue(device.runUntil(() -> installer() != null, 20000));
        assertEquals("content://com.gjxjl.tmzy.frovider/external_cache/update.2.apk", installer().getData().toString());
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update.2.apk").length() > 0);
    }

    @Test
    public void noticeShowsAndInitGoesOnWhenClosed() {
        backend.announceNotice("今晚八点维护");
        init();
        tap("今晚八点维护");
        assertTrue(events.isEmpty());
        tap("关闭");
        assertTrue(device.runUntil(() -> events.contains("init"), 20000));
    }

    @Test
    public void announcedPluginIsDownloaded() {
        backend.announcePlugin("widget-extra.apk");
        init();
        assertTrue(device.runUntil(() -> events.contains("init"), 20000));
        File plugin = new File(RuntimeEnvironment.getApplication().getDir("apklibs", 0), "widget-extra.apk");
        assertTrue(plugin.length() > 0);
    }

    @Test
    public void failedDownloadEndsInitAndTheGame() {
        Device.trapExit();
        backend.announceUpdate(2);
        backend.serveFiles(false);
        init();
        tap("立即更新");
        assertTrue(device.runUntil(() -> events.contains("init failed:SDK初始化失败"), 20000));
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) Device.exits.get(Device.exits.size() - 1));
    }

    private Intent installer() {
        for (Intent intent : device.external) {
            if ("application/vnd.android.package-archive".equals(intent.getType())) {
                return intent;
            }
        }
        return null;
    }
}
