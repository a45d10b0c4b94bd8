package com.gjxjl.tmzy;

import android.content.ClipboardManager;
import android.content.Context;

import com.helper.SYHHelper;
import com.torlelia.framework.act.PermissionActivity;
import com.unity3d.player.UnityPlayer;
import com.white.syh.copy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The host part of README's start command (./start): runs the app as a device does, from the manifest's
 * Application and launcher activity to SYHHelper, and then plays the game's script: it calls, in order, the
 * SYHHelper methods named one word a line in the environment variable GAME_SCRIPT, and prints what Unity
 * receives. Not a test: surefire leaves it out, ./start runs it with JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfiguredApp.class)
public class GameHost {

    private static final List<String> ANSWERED = Arrays.asList("login", "logout", "purchase", "exit");

    private final Device device = new Device();

    /** Plays the script; when the app exits or crashes the process ends with the app's exit status. */
    @Test
    public void run() {
        Device.trapExit();
        try {
            play();
        } catch (RuntimeException e) {
            if (Device.exits.isEmpty()) {
                crash(e);
            }
        }
        Device.untrapExit();
        if (!Device.exits.isEmpty()) {
            System.exit(Device.exits.get(0));
        }
    }

    /** An exception the main thread does not catch reaches the default handler, as on a device. */
    private void crash(Throwable e) {
        System.out.println("[device] uncaught " + e);
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } catch (SecurityException exit) {
            // the handler ended the process; the service it started still runs
        }
        device.runUntil(() -> false, 3000);
    }

    private void play() {
        device.launch(PermissionActivity.class);
        device.runUntil(() -> device.top() instanceof com.torlelia.permissions.PermissionActivity, 5000);
        if (device.top() instanceof com.torlelia.permissions.PermissionActivity) {
            device.tap(device.top().getString(R.string.permission_btn_next));
        }
        // init ends here unless a dialog waits for the user (the script's tap words answer it)
        device.runUntil(() -> !ShadowLog.getLogsForTag("HELPER").isEmpty(), 20000);
        printGameLog();
        SYHHelper game = device.find(SYHHelper.class);

        String script = System.getenv("GAME_SCRIPT");
        Deque<String> words = new ArrayDeque<>(Arrays.asList(script == null || script.isEmpty() ? new String[0] : script.split("\n")));
        while (!words.isEmpty()) {
            String word = words.poll();
            final int before = UnityPlayer.messages.size();
            System.out.println("[game] " + word);
            switch (word) {
                case "login": game.login(); break;
                case "logout": game.logout(); break;
                case "setData": game.setData(words.poll(), Integer.parseInt(words.poll())); break;
                case "purchase": game.purchase(words.poll()); break;
                case "copyTextToClipboard":
                    game.copyTextToClipboard(words.poll());
                    ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
                    System.out.println("[device] clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
                    break;
                case "loadAssets":
                    byte[] data = game.loadAssets(words.poll());
                    System.out.println("[game] loadAssets -> " + (data == null ? "null" : data.length + " bytes"));
                    break;
                case "enterGame": game.enterGame(); break;
                case "tap": device.tap(words.poll()); break;
                case "exit": game.exit(); break;
                default: throw new IllegalArgumentException("unknown script word: " + word);
            }
            device.runUntil(() -> UnityPlayer.messages.size() > before, ANSWERED.contains(word) ? 20000 : 3000);
            printGameLog();
        }
    }

    private int printed;

    /** What SYHHelper logs (its init result among it). */
    private void printGameLog() {
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("HELPER");
        for (; printed < log.size(); printed++) {
            System.out.println("[game] " + log.get(printed).msg);
        }
    }
}
