/*
 * Forwards each activity lifecycle callback, unchanged, to the matching DroidSdk.Activity method,
 * so the SDK sees the same lifecycle as the host activity. onCreate and onResume also record the
 * activity in ActivityState before forwarding. This lets RoleInfoListener later pass an activity
 * to the SDK without being handed one itself.
 */
package com.torlelia.framework.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.core.DroidSdk;
import com.torlelia.framework.core.IActivity;

public class ActivityListener implements IActivity {

    @Override
    public void onCreate(Activity activity) {
        // Stored before the SDK call, so ActivityState already holds this activity while DroidSdk
        // handles onCreate.
        ActivityState.activity=activity;
        DroidSdk.Activity.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Refreshed on every resume, so after a switch between activities the shared reference
        // points to the one now in front.
        ActivityState.activity=activity;
        DroidSdk.Activity.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        DroidSdk.Activity.onRestart(activity);


    }

    @Override
    public void onStart(Activity activity) {
        DroidSdk.Activity.onStart(activity);


    }

    @Override
    public void onPause(Activity activity) {
        DroidSdk.Activity.onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {
        DroidSdk.Activity.onStop(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        DroidSdk.Activity.onDestroy(activity);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        DroidSdk.Activity.onNewIntent(activity,intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        DroidSdk.Activity.onConfigurationChanged(activity,newConfig);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DroidSdk.Activity.onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DroidSdk.Activity.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }
}
