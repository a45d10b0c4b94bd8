/*
 * Defines a hook that receives the Application when it is created.
 */
package com.torlelia.framework.core;

import android.app.Application;

public interface IPackage {
    void onCreate(Application application);
}
