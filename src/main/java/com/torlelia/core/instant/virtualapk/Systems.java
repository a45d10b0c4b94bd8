/*
 * Static shortcut to the application Context, for callers with no Activity or Application at hand.
 */
package com.torlelia.core.instant.virtualapk;

import android.content.Context;

import com.torlelia.framework.impl.GameSystems;

/**
 * des: 应用级 Context，与 GameSystems.getApplication() 相同
 */
public class Systems {

    public static Context getContext() {
        return GameSystems.getApplication();
    }
}
