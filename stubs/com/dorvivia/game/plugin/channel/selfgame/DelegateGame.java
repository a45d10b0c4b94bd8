/*
 * Stand-in for the self-publish channel plugin (the class SelfPublishGame and HardChannelGame create by
 * name): the plugin is outside code, loaded at run time, and is not rebuilt here. Init, login, logout, role,
 * execute and exit succeed; login gives a channel user derived from this device and a fresh token. Pay
 * answers unpaid unless a test's own call has set it paid with setPaid(true).
 */
package com.dorvivia.game.plugin.channel.selfgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.util.Device;

import java.util.UUID;

public class DelegateGame implements ChannelSdk {

    private static boolean sPaid;

    /** Only a test's own call sets this; a plain run stays unpaid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    @Override
    public void init(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(new SDKParam());
    }

    @Override
    public void login(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(new UserParam()
                .setUserId("self" + Device.deviceId(activity).replace("-", "").substring(0, 12))
                .setUserToken(UUID.randomUUID().toString()));
    }

    @Override
    public void logout(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(new SDKParam());
    }

    @Override
    public void role(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(sdkParam);
    }

    @Override
    public void pay(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        if (sPaid) {
            succ.accept(sdkParam);
        } else {
            failed.accept("未支付");
        }
    }

    @Override
    public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(sdkParam);
    }

    @Override
    public void exit(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(sdkParam);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
