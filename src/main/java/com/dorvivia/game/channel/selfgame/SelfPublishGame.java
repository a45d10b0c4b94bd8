/*
 * Implements the publish SDK by forwarding calls to a ChannelSdk proxy built from a class name in
 * the constructor. init is the exception: it first starts the splash screen from SelfPublishSplash
 * for a result, and only on an OK result runs the proxy's init with the caller's callbacks. A
 * non-OK result reports failure and ends the process, and an error while waiting reports its
 * message. Every other method, lifecycle ones included, passes its arguments straight through.
 */
package com.dorvivia.game.channel.selfgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.app.Rctivity;
import com.dorvivia.game.compat.ProxyCompat;
import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.interfaces.PublishSdk;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.function.Action;
import com.dorvivia.game.function.Consumer;

/**
 * 自家团队渠道
 */

public class SelfPublishGame implements PublishSdk {
    /**
     * Created once in the constructor and used by every callback; init reaches it only after the
     * splash succeeds.
     */
    private ChannelSdk mChannelSdk;

    public SelfPublishGame() {
        // The delegate is named by a string, so that class name is not checked at compile time.
        mChannelSdk = (ChannelSdk) ProxyCompat.proxy(
                "com.dorvivia.game.plugin.channel.selfgame.DelegateGame",
                new Class[]{ChannelSdk.class}, true, true);
    }

    @Override
    public void init(final Activity activity, final SDKParam params, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        // Wrapped in an Action so the channel init runs only from the splash result callback,
        // still with the caller's original arguments.
        final Action channelInitAction = new Action() {
            @Override
            public void run() {
                mChannelSdk.init(activity, params, succ, failed);
            }
        };
        // Starts the splash activity with request code 4097 and waits for its result; the first
        // consumer handles the result, the second any error.
        Rctivity.Builder.waitForResult(new Consumer<Rctivity.ActivityResult>() {
            @Override
            public void accept(Rctivity.ActivityResult activityResult) {
                // On an OK result the channel SDK's init runs and reports through succ and failed
                // itself.
                if (activityResult.isOk()) {
                    channelInitAction.run();
                } else {
                    // Any other result reports failure, then finishes the activity and ends the
                    // process with status 0; errors from these two steps are only printed.
                    failed.accept("SDK初始化失败");
                    try {
                        activity.finish();
                        System.exit(0);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors while waiting are reported with the throwable's message, which may be
                // null; the app is not closed on this path.
                failed.accept(throwable.getMessage());
            }
        }).startActivityForResult(activity, SelfPublishSplash.splashIntent(activity), 4097);
    }

    @Override
    public void login(Activity activity, SDKParam params, Consumer<SDKParam> succ, Consumer<String> failed) {
        // Login and all later calls go straight to the proxy with no extra handling.
        mChannelSdk.login(activity, params, succ, failed);
    }

    @Override
    public void logout(Activity activity, SDKParam params, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.logout(activity, params, succ, failed);
    }

    @Override
    public void role(Activity activity, SDKParam params, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.role(activity, params, succ, failed);
    }

    @Override
    public void pay(Activity activity, SDKParam params, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.pay(activity, params, succ, failed);
    }

    @Override
    public void execute(Activity activity, SDKParam params, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.execute(activity, params, succ, failed);
    }

    @Override
    public void exit(Activity activity, SDKParam params, Consumer<SDKParam> succ, Consumer<String> failed) {
        mChannelSdk.exit(activity, params, succ, failed);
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
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int request, String[] permissions, int[] results) {
        mChannelSdk.onRequestPermissionsResult(activity, request, permissions, results);
    }
}
