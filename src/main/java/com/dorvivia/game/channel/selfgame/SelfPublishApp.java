/*
 * Forwards each application lifecycle callback to an ApplicationLifecycle proxy built from the
 * class named by Constants.Channel.getApp(). The proxy is created in attachBaseContext, so that
 * call must come first; any other callback before it dereferences a null field and throws
 * NullPointerException.
 */
package com.dorvivia.game.channel.selfgame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.dorvivia.game.pm.AppPlugin;

/**
 * 自家团队渠道
 */

public class SelfPublishApp implements ApplicationLifecycle {
    /**
     * Null until attachBaseContext assigns it; every other callback uses it without a check.
     */
    private ApplicationLifecycle mChannelApplication;

    @Override
    public void attachBaseContext(Application base) {
        LogCompat.printMethod();
        // The cast relies on the returned proxy implementing ApplicationLifecycle, the only
        // interface requested.
        mChannelApplication = (ApplicationLifecycle) ProxyCompat.proxy(Constants.Channel.getApp(),
                new Class[]{ApplicationLifecycle.class}, true, false);
        // Forwarded only after the field is assigned, so later callbacks reach the same proxy that
        // received the base context.
        mChannelApplication.attachBaseContext(base);
    }

    @Override
    public void onCreate(Application app) {
        mChannelApplication.onCreate(app);
    }

    @Override
    public void onTerminate(Application app) {
        mChannelApplication.onTerminate(app);
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        mChannelApplication.onConfigurationChanged(app, newConfig);
    }

    @Override
    public void onLowMemory(Application app) {
        mChannelApplication.onLowMemory(app);
    }

    @Override
    public void onTrimMemory(Application app, int level) {
        mChannelApplication.onTrimMemory(app, level);
    }

    private void loadPlugin(Context appContext, String plugin) {
        try {
            AppPlugin.loadPluginFromAssets(appContext, "com.dorvivia.game/libs/", plugin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
