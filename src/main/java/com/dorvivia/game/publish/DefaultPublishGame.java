/*
 * Implements the publish SDK by forwarding every call, unchanged, to a channel SDK object wrapped
 * in a proxy built when the instance is constructed. Account, payment, execute and exit operations
 * pass the activity, the parameter object and both success and failure consumers straight through,
 * so results reach the caller only through those consumers. The activity lifecycle, intent,
 * configuration, activity-result and permission-result callbacks are relayed the same way, so the
 * host must call them in step with its own activity for the channel to observe them.
 */
package com.dorvivia.game.publish;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.interfaces.PublishSdk;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.function.Action;
import com.dorvivia.game.function.Consumer;

public class DefaultPublishGame implements PublishSdk {
    /**
     * Built during field initialization, so Constants.Channel.getSdk() must be ready when this
     * class is instantiated, and anything thrown while building the proxy comes out of the
     * constructor.
     */
    private final ChannelSdk mChannelSdk = (ChannelSdk) ProxyCompat.proxy(
            Constants.Channel.getSdk(),
            new Class<?>[]{ChannelSdk.class}, true, false
    );

    @Override
    public void init(final Activity activity, final SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        // The Action is run immediately on the caller's thread, so init behaves exactly like a
        // direct call to the channel's init.
        final Action init = new Action() {
            @Override
            public void run() {
                mChannelSdk.init(activity, sdkParam, succ, failed);
            }
        };
        init.run();
    }

    @Override
    public void login(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.login(activity, sdkParam, succ, failed);
    }

    @Override
    public void logout(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.logout(activity, sdkParam, succ, failed);
    }

    @Override
    public void role(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.role(activity, sdkParam, succ, failed);
    }

    @Override
    public void pay(Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed) {
        // The payment parameters go through untouched; any validation or result mapping is left to
        // the channel and the two consumers.
        mChannelSdk.pay(activity, param, succ, failed);
    }

    @Override
    public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.execute(activity, sdkParam, succ, failed);
    }

    @Override
    public void exit(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.exit(activity, sdkParam, succ, failed);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelSdk.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannelSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mChannelSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes are passed unchanged so the channel can match results to the
        // requests it started itself.
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission names and grant results keep their original arrays and order, so each
        // grantResults entry still lines up with its permission.
        mChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
