/*
 * Defines callbacks that mirror Activity lifecycle and result events. Each one receives the
 * Activity it fires for, so one implementation can serve several activities.
 */
package com.torlelia.framework.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivity {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * As in Android's permission result, grantResults lines up index by index with permissions.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
