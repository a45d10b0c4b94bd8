/*
 * Drives the publish splash's steps that depend on what the local BackendServer announces before
 * init. An announced update can be downloaded and installed, skipped with back, or fail to
 * download. A notice has to be closed before init goes on, and an announced plugin is saved or,
 * when files are refused, left unsaved. setUp clears PublishSplash's static success flag, starts
 * the server and registers a receiver that records init success and failure as strings. Each test
 * then calls init() and uses Device to tap, wait and inspect the result.
 */
package com.dorvivia.game.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;

import com.dorvivia.game.app.Rctivity;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The publish splash's steps that run only when the publish server announces something. */
@RunWith(RobolectricTestRunner.class)
public class PublishSplashStepsTest {

    private BackendServer backend;
    private Device device;
    private Activity activity;
    /**
     * Filled by the receiver below with "init", or with "init failed:" followed by the message.
     */
    private final List<String> events = new ArrayList<>();

    private final SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(1) void initSucc() { events.add("init"); }
        @Subscribe(2) void initFailed(String msg) { events.add("init failed:" + msg); }
    };

    @Before
    public void setUp() throws Exception {
        // a new app process: the splash has not succeeded yet
        ReflectionHelpers.setStaticField(PublishSplash.class, "mInitSuccess", false);
        // Started before each test and stopped in tearDown, so the same port is free again for the
        // next test.
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        device = new Device().grantAll();
        activity = device.launch(Activity.class);
        DroidSdk.Game.registerSDKEventReceiver(receiver);
    }

    @After
    public void tearDown() {
        // Harmless when the test did not trap exits, because it only clears the SecurityManager.
        Device.untrapExit();
        receiver.detach();
        backend.stop();
    }

    private void init() {
        DroidSdk.Game.init(activity, new GameParam().setCanSwitchAccount(false).setCanLogout(true));
    }

    /**
     * Keeps stepping the device until the text shows and is tapped; on timeout the assertion
     * message is the text that never appeared.
     */
    private void tap(final String text) {
        assertTrue(text, device.runUntil(() -> device.tap(text), 20000));
    }

    @Test
    public void updateDownloadsAndInstallsThroughFrovider() throws Exception {
        // a download cut short earlier; the server sends the whole file again, which replaces it
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update.2.apk");
        // A shorter file is already in place. After the download its bytes must equal the served
        // file, which shows it was replaced rather than kept or appended to.
        Files.write(apk.toPath(), "partial".getBytes());
        backend.announceUpdate(2);
        init();
        tap("立即更新");
        // The installer intent ends up in device.external because it names no activity of this
        // app.
        assertTrue(device.runUntil(() -> installer() != null, 20000));
        assertEquals("content://com.gjxjl.tmzy.frovider/external_cache/update.2.apk", installer().getData().toString());
        // Reads the same file straight from the server for the comparison.
        try (InputStream served = new URL("http://localhost:18080/download/update-2.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void optionalUpdateClosedWithBackIsSkipped() {
        backend.announceUpdate(2);
        init();
        // Waits for both the fragment and its dialog, because the fragment can exist before its
        // dialog is created.
        assertTrue(device.runUntil(() -> updateDialog() != null && updateDialog().getDialog() != null, 20000));
        // A full press, down and then up, is sent to the dialog.
        updateDialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        updateDialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After the dialog closes with back, the splash goes on and init reports success.
        assertTrue(device.runUntil(() -> events.contains("init"), 20000));
    }

    private DialogFragment updateDialog() {
        // Looks only in the top activity's fragment manager and returns null while that fragment
        // is absent.
        return (DialogFragment) device.top().getFragmentManager().findFragmentByTag("game_update_dialog");
    }

    @Test
    public void noticeShowsAndInitGoesOnWhenClosed() {
        backend.announceNotice("今晚八点维护");
        init();
        // The tap succeeds only once the notice text is visible, which proves the notice is shown.
        tap("今晚八点维护");
        // Init has not finished while the notice is still open.
        assertTrue(events.isEmpty());
        // the pass-through screen under the splash is recreated (as on rotation) and still gets its result
        device.recreate(Rctivity.class);
        // The close tap still has to bring init through after the recreation.
        tap("关闭");
        assertTrue(device.runUntil(() -> events.contains("init"), 20000));
    }

    @Test
    public void announcedPluginIsDownloaded() {
        backend.announcePlugin("widget-extra.apk");
        init();
        assertTrue(device.runUntil(() -> events.contains("init"), 20000));
        // An announced plugin is saved under the app's private apklibs directory with its
        // announced name.
        File plugin = new File(RuntimeEnvironment.getApplication().getDir("apklibs", 0), "widget-extra.apk");
        // length() is 0 for a missing file, so this also checks that the file exists.
        assertTrue(plugin.length() > 0);
    }

    @Test
    public void pluginThatCannotBeFetchedIsNotSaved() {
        backend.announcePlugin("widget-extra.apk");
        // The server refuses to serve files, so the plugin cannot be fetched, yet init still
        // succeeds.
        backend.serveFiles(false);
        init();
        assertTrue(device.runUntil(() -> events.contains("init"), 20000));
        assertFalse(new File(RuntimeEnvironment.getApplication().getDir("apklibs", 0), "widget-extra.apk").exists());
    }

    @Test
    public void failedDownloadEndsInitAndTheGame() {
        // A failed update download ends the process, so System.exit has to be trapped.
        Device.trapExit();
        backend.announceUpdate(2);
        backend.serveFiles(false);
        init();
        tap("立即更新");
        assertTrue(device.runUntil(() -> events.contains("init failed:SDK初始化失败"), 20000));
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // Reads the newest entry, because exits is a static list that other tests also write to.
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
