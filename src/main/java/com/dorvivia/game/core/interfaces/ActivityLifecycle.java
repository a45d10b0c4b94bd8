/*
 * Contract for forwarding an Activity's lifecycle steps, plus its intent, configuration,
 * activity-result and permission-result events, to another object. Every method takes the Activity
 * concerned, so one implementation can follow several activities.
 */
package com.dorvivia.game.core.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * des: Activity 生命周期回调
 */
public interface ActivityLifecycle {

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * grantResults lines up with permissions by index.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
