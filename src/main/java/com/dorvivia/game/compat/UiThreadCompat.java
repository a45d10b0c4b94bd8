package com.dorvivia.game.compat;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行
 */
public class UiThreadCompat {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runNow(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void runDelay(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
