/*
 * Runs NineGame's init against a local BackendServer set to announce something first: an update, a
 * notice or a plugin. Each test clears PublishSplash's static init flag, launches an activity,
 * starts doInit with callbacks that append to results, then taps through the dialogs by their
 * visible text. While a dialog still holds init back, results stays empty; once init ends, the
 * single entry says whether it succeeded or failed and with what message.
 */
package com.torlelia.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorvivia.game.publish.PublishSplash;
import com.gjxjl.tmzy.Device;
import com.torlelia.framework.NineGame;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** NineGame's init when the game server announces an update, a notice or a plugin. */
@RunWith(RobolectricTestRunner.class)
public class InitAnnouncementsTest {

    private BackendServer backend;
    private Device device;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a new app process: the publish splash has not succeeded yet
        ReflectionHelpers.setStaticField(PublishSplash.class, "mInitSuccess", false);
        // A new backend per test, stopped in tearDown, so one test's announcement does not carry
        // over to the next.
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        device = new Device().grantAll();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The callbacks record "init" on success or "init error:" plus the message, e.g. "init
     * error:未知错误" when the plugin cannot be loaded.
     */
    private void init() {
        Activity activity = device.launch(Activity.class);
        NineGame.getInstance().doInit(activity, new Callback<Integer>() {
            @Override
            public void call(Integer code) {
                results.add("init");
            }
        }, new Callback<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                results.add("init error:" + throwable.getMessage());
            }
        });
    }

    /**
     * device.tap returns whether it found the text, so it is retried for up to 20 s until the
     * dialog that shows it appears, such as the install button after the download.
     */
    private void tap(final String text) {
        assertTrue(text, device.runUntil(() -> device.tap(text), 20000));
    }

    @Test
    public void updateDialogDownloadsAndInstallsThroughTheUpdateProvider() {
        // The announced version 2 names the downloaded file com.gjxjl.tmzy2.0.apk.
        backend.announceUpdate(2);
        init();
        tap("忽略该版");  // the publish layer's own update dialog
        tap("立即更新");
        // the download ends; the user allows installs from this app, then installs
        tap("立即安装");
        // The installer intent goes out through the update provider's content URI, and the file
        // behind it lies in the external cache's my_games folder with at least one byte.
        assertTrue(device.runUntil(() -> installer() != null, 20000));
        assertEquals("content://com.gjxjl.tmzy.update.provider/my_games/com.gjxjl.tmzy2.0.apk",
                installer().getData().toString());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "my_games/com.gjxjl.tmzy2.0.apk");
        assertTrue(apk.length() > 0);
        // Init's callbacks are never called while the update flow runs.
        assertTrue(results.isEmpty());
    }

    @Test
    public void noticeDialogThenInitSuccess() {
        backend.announceNotice("今晚八点维护");
        init();
        tap("关闭");  // the publish layer's notice
        // After the publish layer's notice is closed, NoticeDialog must show before init can
        // report.
        assertTrue(device.runUntil(() -> device.top().getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NoticeDialog), 20000));
        assertTrue(results.isEmpty());
        tap("知道了");
        // Only dismissing NoticeDialog lets init succeed.
        assertTrue(device.runUntil(() -> results.contains("init"), 20000));
    }

    @Test
    public void announcedPluginIsDownloadedButNotLoadedOnThisJvm() {
        backend.announcePlugin("game-plugin.apk");
        init();
        assertTrue(device.runUntil(() -> !results.isEmpty(), 30000));
        // The plugin must have been saved with at least one byte in the app's support_apk folder.
        File plugin = new File(RuntimeEnvironment.getApplication().getDir("support_apk", 0), "game-plugin.apk");
        assertTrue(plugin.length() > 0);
        // it is not signed as the app is, so it never reaches the class loader (whose dex folder stays
        // unmade): init reports the code's own error
        assertFalse(new File(plugin.getParentFile().getParentFile(), "app_dex").exists());
        // Init ends with this error message and nothing else comes first.
        assertEquals("init error:未知错误", results.get(0));
    }

    @Test
    public void pluginThatCannotBeFetchedIsNotSaved() {
        backend.announcePlugin("game-plugin.apk");
        // With file serving off the fetch fails, so no plugin file is left behind and init reports
        // the same error.
        backend.serveFiles(false);
        init();
        assertTrue(device.runUntil(() -> !results.isEmpty(), 30000));
        assertFalse(new File(RuntimeEnvironment.getApplication().getDir("support_apk", 0), "game-plugin.apk").exists());
        assertEquals("init error:未知错误", results.get(0));
    }

    /**
     * Returns the first intent in device.external whose type is the Android package archive MIME
     * type, or null if none has been sent.
     */
    private Intent installer() {
        for (Intent intent : device.external) {
            if ("application/vnd.android.package-archive".equals(intent.getType())) {
                return intent;
            }
        }
        return null;
    }
}
