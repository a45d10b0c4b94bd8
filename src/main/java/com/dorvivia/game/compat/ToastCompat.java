/*
 * Shows short or long toasts with the application context. The work goes through UiThreadCompat,
 * so it runs on the main thread whichever thread calls it.
 */
package com.dorvivia.game.compat;

import android.widget.Toast;

import com.dorvivia.game.Constants;

/**
 * Toast兼容处理，可在任意线程调用
 */
public class ToastCompat {

    public static void shortShow(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void longShow(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any error while making or showing the toast is only logged.
                    Toast.makeText(Constants.getApplication(), msg, duration).show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
