/*
 * Defines callbacks that mirror the Application lifecycle, each given the Application instance it
 * concerns.
 */
package com.torlelia.framework.core;

import android.app.Application;
import android.content.res.Configuration;

public interface IApplication {

    /**
     * Runs from the point where the Application attaches its base context, which comes before
     * onCreate.
     */
    void attachBaseContext(Application application);

    void onCreate(Application application);

    void onTrimMemory(Application application, int level);

    void onLowMemory(Application application);

    void onConfigurationChanged(Application application, Configuration configuration);

    void onTerminate(Application application);
}
