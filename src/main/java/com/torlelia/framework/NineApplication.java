/*
 * Forwards each Application lifecycle callback to the shared NineApplicationHelper, passing itself
 * as the application. Every override calls the framework's super method first. That way the base
 * context and platform state are in place before the helper sees the event, and through it
 * MgGameSdk.Application.
 */
package com.torlelia.framework;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class NineApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NineApplicationHelper.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NineApplicationHelper.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NineApplicationHelper.getInstance().onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NineApplicationHelper.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NineApplicationHelper.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        NineApplicationHelper.getInstance().onTrimMemory(this, level);
    }
}
