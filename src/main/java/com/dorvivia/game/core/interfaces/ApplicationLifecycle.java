/*
 * Contract for passing Application-level events, from attachBaseContext through onTrimMemory, to
 * another object; each method receives the Application, so the implementer needs no stored
 * reference.
 */
package com.dorvivia.game.core.interfaces;

import android.app.Application;
import android.content.res.Configuration;

/**
 * des: Application 生命周期回调
 */
public interface ApplicationLifecycle {

    void attachBaseContext(Application application);

    void onCreate(Application application);

    void onTerminate(Application application);

    void onConfigurationChanged(Application application, Configuration newConfig);

    void onLowMemory(Application application);

    void onTrimMemory(Application application, int level);
}
