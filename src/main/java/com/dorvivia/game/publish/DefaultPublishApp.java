/*
 * Forwards each application lifecycle callback to a channel application object obtained through a
 * proxy, logging the method first. attachBaseContext must run before any other callback, because
 * it creates the plugin manager and assigns the proxy that the others call.
 */
package com.dorvivia.game.publish;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.dorvivia.game.pm.AppPlugin;

public class DefaultPublishApp implements ApplicationLifecycle {
    private ApplicationLifecycle mChannelApplication;

    @Override
    public void attachBaseContext(Application base) {
        LogCompat.printMethod();
        try {
            // A failure to create the plugin manager is only printed; the channel proxy is still
            // built and attached afterwards.
            AppPlugin.create(base); //先初始化，否则插件无法使用
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every later callback calls through this field, so none of them can run before
        // attachBaseContext has assigned it.
        mChannelApplication = (ApplicationLifecycle) ProxyCompat.proxy(
                Constants.Channel.getApp(),
                new Class<?>[]{ApplicationLifecycle.class}, true, false
        );
        mChannelApplication.attachBaseContext(base);
    }

    @Override
    public void onCreate(Application app) {
        LogCompat.printMethod();
        mChannelApplication.onCreate(app);
    }

    @Override
    public void onTerminate(Application app) {
        LogCompat.printMethod();
        mChannelApplication.onTerminate(app);
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        LogCompat.printMethod();
        mChannelApplication.onConfigurationChanged(app, newConfig);
    }

    @Override
    public void onLowMemory(Application app) {
        LogCompat.printMethod();
        mChannelApplication.onLowMemory(app);
    }

    @Override
    public void onTrimMemory(Application app, int level) {
        LogCompat.printMethod();
        mChannelApplication.onTrimMemory(app, level);
    }

    /**
     * Reads the named plugin from the "com.dorvivia.game/libs/" assets folder. Load errors are logged
     * and swallowed.
     */
    private void loadPlugin(Context context, String name) {
        try {
            AppPlugin.loadPluginFromAssets(context, "com.dorvivia.game/libs/", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
