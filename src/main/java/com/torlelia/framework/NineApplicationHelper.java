/*
 * A singleton IApplication that forwards each application lifecycle call unchanged to
 * MgGameSdk.Application, a fixed ApplicationImpl. That field is final and set inline, so these
 * forwards need no earlier Wrapper call, unlike the Activity and Game delegates.
 */
package com.torlelia.framework;

import android.app.Application;
import android.content.res.Configuration;

import com.torlelia.framework.core.IApplication;

public class NineApplicationHelper implements IApplication {
    /**
     * Holder class: the JVM creates the instance once, with class-initialization locking, the
     * first time getInstance() reads it.
     */
    public static class HINSTANCE {
        static final NineApplicationHelper Hinstance = new NineApplicationHelper();
    }

    public static IApplication getInstance() {
        return HINSTANCE.Hinstance;
    }

    @Override
    public void attachBaseContext(Application app) {
        MgGameSdk.Application.attachBaseContext(app);
    }

    @Override
    public void onCreate(Application app) {
        MgGameSdk.Application.onCreate(app);
    }

    @Override
    public void onTerminate(Application app) {
        MgGameSdk.Application.onTerminate(app);
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        MgGameSdk.Application.onConfigurationChanged(app, newConfig);
    }

    @Override
    public void onLowMemory(Application app) {
        MgGameSdk.Application.onLowMemory(app);
    }

    @Override
    public void onTrimMemory(Application app, int level) {
        MgGameSdk.Application.onTrimMemory(app, level);
    }
}
