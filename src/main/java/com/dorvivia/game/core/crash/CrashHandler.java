/*
 * Turns an uncaught exception into a stack-trace string and starts CrashService with it. It then
 * passes the exception to the handler that was the default when this one was built, or ends the
 * process if there was none.
 */
package com.dorvivia.game.core.crash;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * des: 未捕获异常交给 CrashService 上报，然后交回原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Application mApplication;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Application application) {
        mApplication = application;
        // Read at construction, so it is whatever default handler was installed at that moment.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            Bundle bundle = new Bundle();
            // The trace goes under intentError inside a bundle stored as intentBundle;
            // CrashService must read the same keys.
            bundle.putString("intentError", writer.toString());
            mApplication.startService(new Intent(mApplication, CrashService.class).putExtra("intentBundle", bundle));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        } else {
            // With no earlier handler, the current process is killed and then the JVM is asked to
            // exit with status 10.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
