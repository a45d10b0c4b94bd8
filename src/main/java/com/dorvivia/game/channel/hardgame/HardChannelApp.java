/*
 * Forwards every application lifecycle callback to a channel implementation. attachBaseContext
 * creates that implementation by class name through ProxyCompat and casts it to
 * ApplicationLifecycle. attachBaseContext must run before any other callback, because the others
 * use the mChannelApplication it sets.
 */
package com.dorvivia.game.channel.hardgame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.interfaces.ApplicationLifecycle;
import com.dorvivia.game.pm.AppPlugin;

/**
 * 通过反射代理渠道 Application 的生命周期
 */
public class HardChannelApp implements ApplicationLifecycle {

    private ApplicationLifecycle mChannelApplication;

    @Override public void attachBaseContext(Application base) {
        LogCompat.printMethod();
        String channelAppClass = "com.dorvivia.game.hard.ChannelApp";
        mChannelApplication = (ApplicationLifecycle)
                ProxyCompat.proxy(channelAppClass, new Class[] { ApplicationLifecycle.class }, true,false);

        mChannelApplication.attachBaseContext(base);
    }

    @Override public void onCreate(Application base) {
        mChannelApplication.onCreate(base);
    }

    @Override public void onTerminate(Application base) {
        mChannelApplication.onTerminate(base);
    }

    @Override public void onConfigurationChanged(Application base, Configuration newConfig) {
        mChannelApplication.onConfigurationChanged(base, newConfig);
    }

    @Override public void onLowMemory(Application base) {
        mChannelApplication.onLowMemory(base);
    }

    @Override public void onTrimMemory(Application base, int level) {
        mChannelApplication.onTrimMemory(base, level);
    }

    /**
     * Loads the named plugin from the assets path below. Any exception is printed and swallowed,
     * so a failed load leaves the app running without the plugin.
     */
    private void loadPlugin(Context base, String plugin) {
        try {
            AppPlugin.loadPluginFromAssets(base, "com.dorvivia.game/libs/", plugin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
