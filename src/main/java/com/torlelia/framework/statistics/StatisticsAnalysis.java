/*
 * Static hooks that each log one event name together with the activity's class name. Callers can
 * invoke them at lifecycle points with no setup and no shared state.
 */
package com.torlelia.framework.statistics;

import android.app.Activity;

import com.torlelia.framework.util.Logger;

/**
 * des: 统计埋点。这里不接入统计服务，只记日志。
 */
public class StatisticsAnalysis {

    public static void onResume(Activity activity) {
        Logger.log("StatisticsAnalysis::onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Logger.log("StatisticsAnalysis::onPause " + activity.getClass().getName());
    }

    public static void doInit(Activity activity) {
        Logger.log("StatisticsAnalysis::doInit " + activity.getClass().getName());
    }

    public static void doExit(Activity activity) {
        Logger.log("StatisticsAnalysis::doExit " + activity.getClass().getName());
    }
}
