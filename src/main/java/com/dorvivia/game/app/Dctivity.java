/*
 * Hosts a pluggable screen: the activity reads a class name from its intent extra, builds that
 * IDynamic by reflection in onCreate and attaches itself to it. Each lifecycle, result,
 * configuration and focus callback is then forwarded to the delegate. The delegate runs before the
 * activity's own handling, except in onCreate, where super runs first. Touch and key events reach
 * super only when the delegate returns false, and back presses go to the delegate alone. Resources
 * and assets come from the delegate whenever it supplies non-null ones. Dynamic provides no-op
 * defaults plus helpers that act on the host activity.
 */
package com.dorvivia.game.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class Dctivity extends Activity {

    /**
     * Intent extra key holding the fully qualified class name of the delegate; the dynamicIntent
     * helpers write it and createDynamic reads it.
     */
    public static final String DYNAMIC = "dynamicActivityClassName";

    public static class Dynamic implements IDynamic {

        /**
         * Host activity, set by attach and cleared in onDestroy. The helper methods below
         * dereference it, so they only work between those two calls.
         */
        protected Activity that;

        /**
         * Keep a no-argument constructor: createDynamic builds delegates with Class.newInstance,
         * which needs one the caller can access.
         */
        public Dynamic() {
        }

        public Activity getActivity() {
            return that;
        }

        @Override
        public void attach(Activity proxyActivity) {
            that = proxyActivity;
        }

        /**
         * Returning null from getAssets or getResources makes the host fall back to its own.
         */
        @Override
        public AssetManager getAssets() {
            return null;
        }

        @Override
        public Resources getResources() {
            return null;
        }

        @Override
        public void onCreate(Bundle saveInstanceState) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        /**
         * Clears the host reference so the delegate does not hold the activity after destruction;
         * helpers called afterwards would fail on the null reference.
         */
        @Override
        public void onDestroy() {
            that = null;
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }

        /**
         * Default back handling finishes the host activity, because the host's onBackPressed does
         * not call super.
         */
        @Override
        public void onBackPressed() {
            this.finish();
        }

        public void finish() {
            that.finish();
        }

        public void setResult(int resultCode) {
            that.setResult(resultCode);
        }

        public void setResult(int resultCode, Intent data) {
            that.setResult(resultCode, data);
        }

        public void overridePendingTransition(int enterAnim, int exitAnim) {
            that.overridePendingTransition(enterAnim, exitAnim);
        }

        public void startActivity(Intent intent) {
            that.startActivity(intent);
        }

        public void startActivityForResult(Intent intent, int requestCode) {
            that.startActivityForResult(intent, requestCode);
        }

        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            // The overload taking an options Bundle exists on Activity from API 16; on older
            // versions this call does nothing.
            if (Build.VERSION.SDK_INT >= 16) {
                that.startActivityForResult(intent, requestCode, options);
            }
        }

        public void setContentView(int layoutResID) {
            that.setContentView(layoutResID);
        }

        public void setContentView(View view) {
            that.setContentView(view);
        }

        public Intent getIntent() {
            return that.getIntent();
        }

        /**
         * Activity.requestPermissions exists from API 23 and there is no version check here, so
         * callers must check the SDK level first.
         */
        @TargetApi(23)
        public void requestPermissions(String[] permissions, int requestCode) {
            that.requestPermissions(permissions, requestCode);
        }

        public String getPackageName() {
            return that.getPackageName();
        }
    }

    /**
     * Null until onCreate assigns it. The lifecycle forwards below dereference it without a check,
     * so createDynamic must succeed for the activity to run.
     */
    private IDynamic mDynamic;

    public interface IDynamic {

        void attach(Activity proxyActivity);

        AssetManager getAssets();

        Resources getResources();

        void onCreate(Bundle saveInstanceState);

        void onStart();

        void onRestart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void onNewIntent(Intent intent);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        @TargetApi(23)
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        boolean onTouchEvent(MotionEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);

        boolean onKeyDown(int keyCode, KeyEvent event);

        void onConfigurationChanged(Configuration newConfig);

        void onWindowFocusChanged(boolean hasFocus);

        void onBackPressed();
    }

    /**
     * Builds a new explicit intent to this activity carrying the delegate's class name. The String
     * overload lets the class be named without a compile-time reference.
     */
    public static Intent dynamicIntent(Context context, Class<? extends Dynamic> dynamicActivityClass) {
        Intent intent = new Intent(context, Dctivity.class);
        intent.putExtra(DYNAMIC, dynamicActivityClass.getName());
        return intent;
    }

    public static Intent dynamicIntent(Context context, String dynamicActivityClassName) {
        Intent intent = new Intent(context, Dctivity.class);
        intent.putExtra(DYNAMIC, dynamicActivityClassName);
        return intent;
    }

    /**
     * Retargets an existing intent at this activity and adds the class name, keeping the intent's
     * action and other extras; setComponent replaces any component set before.
     */
    public static void dynamicIntent(Context context, Class<? extends Dynamic> dynamicActivityClass, Intent intent) {
        intent.setComponent(new ComponentName(context, Dctivity.class));
        intent.putExtra(DYNAMIC, dynamicActivityClass.getName());
    }

    public static void dynamicIntent(Context context, String dynamicActivityClassName, Intent intent) {
        intent.setComponent(new ComponentName(context, Dctivity.class));
        intent.putExtra(DYNAMIC, dynamicActivityClassName);
    }

    /**
     * mDynamic is null until onCreate assigns it, and resources can be requested earlier, so both
     * overrides fall back to the activity's own; the delegate's getter is called twice.
     */
    @Override
    public Resources getResources() {
        if (mDynamic != null && mDynamic.getResources() != null) {
            return mDynamic.getResources();
        }
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        if (mDynamic != null && mDynamic.getAssets() != null) {
            return mDynamic.getAssets();
        }
        return super.getAssets();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // super.onCreate runs before the delegate is created, and the class name is read from the
        // intent that started this instance.
        mDynamic = Dctivity.createDynamic(Dctivity.this);
        mDynamic.onCreate(saveInstanceState);
    }

    @Override
    public void onStart() {
        mDynamic.onStart();
        super.onStart();
    }

    @Override
    public void onRestart() {
        mDynamic.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        mDynamic.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mDynamic.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mDynamic.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mDynamic.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mDynamic.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDynamic.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDynamic.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A true result from the delegate consumes the event and skips Activity's default
        // handling.
        if (mDynamic.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mDynamic.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDynamic.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mDynamic.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mDynamic.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is up to the delegate; the
        // default Dynamic.onBackPressed calls finish.
        mDynamic.onBackPressed();
    }

    /**
     * Any exception from the lookup, instantiation, cast or attach is printed, and null is
     * returned. A missing extra fails the same way.
     */
    public static IDynamic createDynamic(Activity proxyActivity) {
        try {
            String className = proxyActivity.getIntent().getStringExtra(Dctivity.DYNAMIC);
            // Class.forName with one argument loads through the class loader that defined
            // Dctivity, so the named class must be visible to it; the cast fails for classes that
            // do not implement IDynamic.
            IDynamic dynamic = (IDynamic) Class.forName(className).newInstance();
            dynamic.attach(proxyActivity);
            return dynamic;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
