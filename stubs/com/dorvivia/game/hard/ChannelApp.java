/*
 * Stand-in for the hard channel plugin's application hooks (the class HardChannelApp creates by name): the
 * channel's own plugin is outside code; its application callbacks have nothing to do here.
 */
package com.dorvivia.game.hard;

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
