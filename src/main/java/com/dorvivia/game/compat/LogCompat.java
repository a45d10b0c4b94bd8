/*
 * Wraps android.util.Log so every call logs under one fixed tag and swallows any Throwable that
 * logging raises, so a logging failure never reaches the caller. printMethod and printMethods read
 * the current thread's stack and log class::method names through d.
 */
package com.dorvivia.game.compat;

import android.util.Log;

/**
 * LOG兼容处理
 */
public class LogCompat {

    /**
     * Shared tag for every message written by this class.
     */
    private static final String TAG = "AGFrameWork";

    public static void d(String msg) {
        try {
            Log.d(TAG, msg);
        } catch (Throwable e) {
        }
    }

    /**
     * The message is formatted with String.format inside the try, so a pattern that does not match
     * its arguments throws there and nothing is logged for that call.
     */
    public static void d(String msg, Object... args) {
        try {
            Log.d(TAG, String.format(msg, args));
        } catch (Throwable e) {
        }
    }

    public static void d(String msg, Throwable tr) {
        try {
            Log.d(TAG, msg, tr);
        } catch (Throwable e) {
        }
    }

    public static void e(String msg) {
        try {
            Log.e(TAG, msg);
        } catch (Throwable e) {
        }
    }

    /**
     * Logs the throwable with an empty message.
     */
    public static void e(Throwable tr) {
        try {
            Log.e(TAG, "", tr);
        } catch (Throwable e) {
        }
    }

    public static void e(String msg, Throwable tr) {
        try {
            Log.e(TAG, msg, tr);
        } catch (Throwable e) {
        }
    }

    public static void i(String msg) {
        try {
            Log.i(TAG, msg);
        } catch (Throwable e) {
        }
    }

    public static void i(String msg, Throwable tr) {
        try {
            Log.i(TAG, msg, tr);
        } catch (Throwable e) {
        }
    }

    public static void v(String msg) {
        try {
            Log.v(TAG, msg);
        } catch (Throwable e) {
        }
    }

    public static void v(String msg, Throwable tr) {
        try {
            Log.v(TAG, msg, tr);
        } catch (Throwable e) {
        }
    }

    public static void w(String msg) {
        try {
            Log.w(TAG, msg);
        } catch (Throwable e) {
        }
    }

    public static void w(Throwable tr) {
        try {
            Log.w(TAG, tr);
        } catch (Throwable e) {
        }
    }

    public static void w(String msg, Throwable tr) {
        try {
            Log.w(TAG, msg, tr);
        } catch (Throwable e) {
        }
    }


    public static void printMethod() {
        try {
            // Frames 0 to 2 are taken as the stack-walking calls and this method, so index 3 is
            // the code that called printMethod; with three or fewer frames nothing is logged.
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();//其中有当前线程各种栈元素信息
            if (ste != null && ste.length > 3) {
                d(ste[3].getClassName() + "::" + ste[3].getMethodName());
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void printMethods() {
        try {
            StackTraceElement[] sta = Thread.currentThread().getStackTrace();
            if (sta != null && sta.length > 3) {
                StackTraceElement st;
                // Walks from the last stored frame, the outermost call, up to index 3, so the
                // thread's entry point is logged first and the direct caller last.
                for (int i = sta.length - 1; i >= 3; i--) {
                    st = sta[i];
                    d(st.getClassName() + "::" + st.getMethodName());
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

}
