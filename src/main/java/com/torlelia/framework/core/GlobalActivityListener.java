/*
 * Keeps a static, process-wide registry of GameSdk listeners that is shared by every caller.
 */
package com.torlelia.framework.core;

import java.util.ArrayList;
import java.util.List;

//Activity 全局监听器
public class GlobalActivityListener {

    private static List<GameSdk> mActivityListeners = new ArrayList<>();

    public static void addListener(GameSdk listener) {
        // contains uses equals, so a listener equal to one already held is skipped and each is
        // stored once.
        if (!mActivityListeners.contains(listener)) {
            mActivityListeners.add(listener);
        }
    }

    /**
     * Returns the stored list itself, so callers see later additions and can change it.
     */
    public static List<GameSdk> getActivityListeners() {
        return mActivityListeners;
    }
}
