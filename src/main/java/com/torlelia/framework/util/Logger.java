/*
 * Writes debug-level logcat messages under one fixed tag, but only after openDebugMode(true) has
 * set the shared static flag.
 */
package com.torlelia.framework.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * SDK 调试日志，仅在调试模式下输出
 */
public class Logger {

    private static boolean sIsDebugMode = false;
    private static final String TAG = "MgGameSdk Logger";

    public static void openDebugMode(boolean isDebug) {
        sIsDebugMode = isDebug;
    }

    public static boolean isDebugMode() {
        return sIsDebugMode;
    }

    public static void log(String message) {
        try {
            // Null or empty messages are skipped.
            if (sIsDebugMode && !TextUtils.isEmpty(message)) {
                Log.d(TAG, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
