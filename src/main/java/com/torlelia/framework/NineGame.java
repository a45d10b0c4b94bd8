/*
 * The single entry point for game actions and activity lifecycle events, forwarding each call
 * unchanged to the delegates MgGameSdk holds. Game operations such as init, login, pay and exit go
 * to MgGameSdk.Game, and lifecycle hooks go to MgGameSdk.Activity. Both fields are static and set
 * by Wrapper.wrapper, so one of its overloads must run before any method here. Otherwise the call
 * dereferences null and throws NullPointerException. Results come back through the caller's
 * success and error callbacks rather than return values; getUserInfo is the one exception.
 */
package com.torlelia.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.callback.UserInfo;
import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IGame;
import com.torlelia.framework.core.IWindow;

public class NineGame implements IGame, IActivity {
    /**
     * Lazy holder: the instance is built once, on the first getInstance() call, and
     * class-initialization locking makes it thread-safe.
     */
    public static class HINSTANCE {
        static final NineGame Hinstance = new NineGame();
    }

    public static NineGame getInstance() {
        return HINSTANCE.Hinstance;
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private NineGame() {
    }

    /**
     * The success and error callbacks are passed through as given, so when and on which thread
     * they fire is up to the game delegate.
     */
    @Override
    public void doInit(Activity activity, Callback<Integer> success, Callback<Throwable> error) {
        MgGameSdk.Game.doInit(activity, success, error);
    }

    @Override
    public void doExit(Activity activity, Callback<Integer> success, Callback<Throwable> error) {
        MgGameSdk.Game.doExit(activity, success, error);
    }

    @Override
    public void doPay(Activity activity, PayInfo payInfo, Callback<OrderInfo> success, Callback<Throwable> error) {
        MgGameSdk.Game.doPay(activity, payInfo, success, error);
    }

    @Override
    public void submitRoleInfo(RoleInfo roleInfo) {
        MgGameSdk.Game.submitRoleInfo(roleInfo);
    }

    @Override
    public void doLogin(Activity activity, Callback<Integer> success, Callback<Throwable> error) {
        MgGameSdk.Game.doLogin(activity, success, error);
    }

    @Override
    public void doLogout(Activity activity) {
        MgGameSdk.Game.doLogout(activity);
    }

    @Override
    public void setLogoutCallback(Callback<Integer> callback) {
        MgGameSdk.Game.setLogoutCallback(callback);
    }

    /**
     * Returns exactly what the game delegate returns, with no caching, so each call reflects the
     * delegate's current state.
     */
    @Override
    public UserInfo getUserInfo() {
        return MgGameSdk.Game.getUserInfo();
    }

    @Override
    public void show(Activity activity, IWindow.WindowType windowType) {
        MgGameSdk.Game.show(activity, windowType);
    }

    /**
     * Each lifecycle hook reads MgGameSdk.Activity at call time, so a later Wrapper.wrapper call
     * sends later events to the new delegate.
     */
    @Override
    public void onCreate(Activity activity) {
        MgGameSdk.Activity.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        MgGameSdk.Activity.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        MgGameSdk.Activity.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        MgGameSdk.Activity.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MgGameSdk.Activity.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MgGameSdk.Activity.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        MgGameSdk.Activity.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        MgGameSdk.Activity.onNewIntent(activity, newIntent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MgGameSdk.Activity.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MgGameSdk.Activity.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The permission and result arrays are passed by reference, so the delegate sees the same
     * arrays the activity received.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MgGameSdk.Activity.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
