/*
 * Brings up the application side of the SDK: on attach it adjusts hidden-field access, records the
 * Application, creates the plugin manager, loads a plugin APK from assets, and then forwards every
 * lifecycle call to a proxied publisher application. Calls run in a fixed order, since the
 * publisher proxy only exists after attachBaseContext and each later callback delegates to it. One
 * shared instance comes from create(), and onCreate also installs a crash handler, but only in the
 * main process.
 */
package com.dorvivia.game.core.union;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.HookCompat;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.crash.CrashHandler;
import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.dorvivia.game.pm.AppPlugin;

import java.util.List;

public class UnionApp implements ApplicationLifecycle {

    /**
     * Set only in attachBaseContext; every other callback delegates to it, so it must run first or
     * those calls fail on a null field.
     */
    private ApplicationLifecycle mPublishApplication;

    /**
     * Hands out the single instance, built lazily and once by the JVM when the nested Holder class
     * is first loaded.
     */
    public static ApplicationLifecycle create() {
        return Holder.holder;
    }

    private static class Holder {
        private static final UnionApp holder = new UnionApp();
    }

    @Override
    public void attachBaseContext(Application application) {
        LogCompat.printMethods();

        // 一些适配处理
        HookCompat.hookAccessingHiddenFieldPermission();
        // 刷新application
        Constants.attachApplication(application);
        // 首先初始化 ：Plugin
        try {
            AppPlugin.create(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 处理加载plugin库到内存
        loadPlugin(application, "widget.apk");

        // The publisher application is resolved from Constants and wrapped as an
        // ApplicationLifecycle proxy only after the plugin is loaded, then receives the same
        // attach call.
        mPublishApplication = ProxyCompat.proxy(Constants.Publish.getApp(), new Class[]{ApplicationLifecycle.class}, true, false);
        mPublishApplication.attachBaseContext(application);
    }

    @Override
    public void onCreate(Application application) {
        LogCompat.printMethod();
        // Anything thrown while checking the process or building the handler is printed, so a
        // failure only skips the crash handler and the publisher's onCreate still runs.
        try {
            if(isMainProcess(application)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        mPublishApplication.onCreate(application);
    }

    @Override
    public void onTerminate(Application application) {
        LogCompat.printMethod();
        mPublishApplication.onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        LogCompat.printMethod();
        mPublishApplication.onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onLowMemory(Application application) {
        LogCompat.printMethod();
        mPublishApplication.onLowMemory(application);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        LogCompat.printMethod();
        mPublishApplication.onTrimMemory(application, level);
    }

    /**
     * Loads the named file from the fixed assets folder; a failure is printed and ignored, so
     * startup continues without the plugin.
     */
    private void loadPlugin(Context context, String file) {
        try {
            AppPlugin.loadPluginFromAssets(context, "com.dorvivia.game/libs/", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes; a name with a
     * colon, as in "pkg:remote", means a secondary process and gives false, otherwise the result
     * is true.
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        String myProcessName = "";
        for(ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if(info.pid == myPid) {
                myProcessName = info.processName;
            }
        }
        if(myProcessName.contains(":")) {
            return false;
        }else {
            return true;
        }
    }
}
