/*
 * Relays each application-level callback (base context attach, creation, termination,
 * configuration change and memory pressure) to the same-named DroidSdk.Application method.
 * Arguments pass through untouched and no state is kept.
 */
package com.torlelia.framework.listener;

import android.app.Application;
import android.content.res.Configuration;

import com.dorvivia.game.core.DroidSdk;
import com.torlelia.framework.core.IApplication;

public class ApplicationListener implements IApplication {
    @Override
    public void attachBaseContext(Application application) {

        DroidSdk.Application.attachBaseContext(application);
    }

    @Override
    public void onCreate(Application application) {
        DroidSdk.Application.onCreate(application);


    }

    @Override
    public void onTerminate(Application application) {
        DroidSdk.Application.onTerminate(application);


    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        DroidSdk.Application.onConfigurationChanged(application,newConfig);

    }

    @Override
    public void onLowMemory(Application application) {
        DroidSdk.Application.onLowMemory(application);

    }

    @Override
    public void onTrimMemory(Application application, int level) {
        // The trim level is handed over as received, with no filtering by level here.
        DroidSdk.Application.onTrimMemory(application,level);
    }
}
