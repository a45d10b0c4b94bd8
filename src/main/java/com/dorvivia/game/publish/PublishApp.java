/*
 * Relays the application lifecycle to a proxied channel application, logging each callback before
 * forwarding it. attachBaseContext does all of the setup: it first asks the plugin manager to
 * initialize with the application, then builds the channel proxy and hands it the base context.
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

public class PublishApp implements ApplicationLifecycle {
    private ApplicationLifecycle mChannelApplication;

    @Override
    public void attachBaseContext(Application base) {
        LogCompat.printMethod();
        try {
            // Initialization errors are printed and ignored, so the channel proxy is still created
            // even when the plugin manager failed to start.
            AppPlugin.create(base); //先初始化，否则插件无法使用
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onCreate and the other callbacks dereference this field, so they rely on
        // attachBaseContext having run first, which the Application lifecycle order provides.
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
     * Loads a plugin from the "com.dorvivia.game/libs/" assets path and logs any failure without
     * rethrowing it.
     */
    private void loadPlugin(Context context, String name) {
        try {
            AppPlugin.loadPluginFromAssets(context, "com.dorvivia.game/libs/", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
