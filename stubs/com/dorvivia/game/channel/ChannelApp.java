/*
 * Stand-in for a channel SDK's application hooks (the class config.json names as channel.app): the
 * channel's own SDK is outside code; its application callbacks have nothing to do here.
 */
package com.dorvivia.game.channel;

import android.app.Application;
import android.content.res.Configuration;

import com.dorvivia.game.core.interfaces.ApplicationLifecycle;

public class ChannelApp implements ApplicationLifecycle {

    @Override
    public void attachBaseContext(Application application) {
    }

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }
}
