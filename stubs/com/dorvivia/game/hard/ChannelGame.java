/*
 * Stand-in for the hard channel's sign-in and billing plugin (the class HardChannelGame creates by name):
 * the channel's own plugin is outside code, loaded at run time, and is not rebuilt here. Login signs the
 * channel user in on the channel server (v2/hardcore/login) and gives its uid and token; getChannelExtension
 * answers the pay extension fields; init, logout, role and exit succeed. Pay answers unpaid unless a test's
 * own call has set it paid with setPaid(true).
 */
package com.dorvivia.game.hard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.channel.hardgame.AbsChannelSdk;
import com.dorvivia.game.channel.hardgame.http.HardGameHttpClient;
import com.dorvivia.game.channel.hardgame.http.HardGameRequest;
import com.dorvivia.game.channel.hardgame.json.HJUser;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.util.Device;

import java.util.UUID;

public class ChannelGame extends AbsChannelSdk {

    private static final String NAME = "hard";

    private static boolean sPaid;

    /** Only a test's own call sets this; a plain run stays unpaid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    private String openId(Activity activity) {
        return NAME + Device.deviceId(activity).replace("-", "").substring(0, 12);
    }

    @Override
    public void init(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(new SDKParam());
    }

    @Override
    public void login(Activity activity, SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        HardGameRequest request = HardGameRequest.createHardGame("hardcore-login");
        request.put(OPENID, openId(activity));
        request.put(OPEN_TOKEN, UUID.randomUUID().toString());
        request.put(HARDCORE_NAME, NAME);
        HardGameHttpClient.httpClient()
                .login(request.buildHeader(), request.buildBody())
                .subscribe(new Consumer<HJUser>() {
                    @Override
                    public void accept(HJUser user) {
                        if (user.success()) {
                            succ.accept(new UserParam().setUserId(user.getUserId()).setUserToken(user.getToken()));
                        } else {
                            failed.accept(user.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        failed.accept(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void getChannelExtension(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        succ.accept(new SDKParam().put(OPENID, openId(activity)).put(HARDCORE_NAME, NAME));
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
