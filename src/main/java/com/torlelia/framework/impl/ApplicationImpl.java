/*
 * Forwards every application lifecycle callback to a listener that is created by reflection from
 * the listener package. attachBaseContext first records the Application in GameSystems and runs
 * Wrapper.wrapper(), so both are in place before the listener receives its first callback. Every
 * other method is a direct pass-through with the same arguments.
 */
package com.torlelia.framework.impl;

import android.app.Application;
import android.content.res.Configuration;

import com.torlelia.framework.Wrapper;
import com.torlelia.framework.core.IApplication;

/**
 * des: MgGameSdk.Application 的实现。attachBaseContext 时记下 Application、
 * 装上默认的 DelegateSdk，然后把每个回调交给 ApplicationListener。
 */
public class ApplicationImpl implements IApplication {
    /**
     * Resolved once, when this object is constructed, by the simple class name
     * ApplicationListener.
     */
    IApplication mApplicationImpl = Clazz.create("ApplicationListener");

    @Override
    public void attachBaseContext(Application application) {
        // This has to run before anything that reads GameSystems.getApplication(), such as
        // CustomHeaderInterceptor on each request.
        GameSystems.setApplication(application);
        Wrapper.wrapper();
        mApplicationImpl.attachBaseContext(application);
    }

    @Override
    public void onCreate(Application application) {
        mApplicationImpl.onCreate(application);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        mApplicationImpl.onTrimMemory(application, level);
    }

    @Override
    public void onLowMemory(Application application) {
        mApplicationImpl.onLowMemory(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
        mApplicationImpl.onConfigurationChanged(application, configuration);
    }

    @Override
    public void onTerminate(Application application) {
        mApplicationImpl.onTerminate(application);
    }
}
