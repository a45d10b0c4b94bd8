/*
 * Adapts DroidSdk login and logout to the framework's ILogin interface. doLogin saves the activity
 * and callbacks, registers a logout receiver and a login receiver the first time, then starts the
 * SDK login. On login success the receiver builds channel login data from the SDK uid and token
 * plus app, channel and device details. It stores the header through TagUtils, merges the body
 * into mChannelLoginInfo and calls onSuccess with 0.
 */
package com.torlelia.framework.listener;

import android.app.Activity;

import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.DroidSdk;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.UserInfo;
import com.torlelia.framework.core.ILogin;
import com.torlelia.framework.impl.TagUtils;
import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.framework.util.MapUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserListener implements ILogin {
    private SDKEventReceiver mLoginReceiver;
    private SDKEventReceiver mLogoutReceiver;

    private Gson mGson=new Gson();

    /**
     * Set by either setLogoutCallback or setLogoutListener; both write this one field, so the
     * later call wins.
     */
    private Callback<Integer> mLogout;

    private Activity mActivity;
    private Callback<Integer> mOnSuccess;
    private Callback<Throwable> mOnError;

    /**
     * Created once and filled by putAll on each login success, so keys from an earlier login stay
     * unless the new body overwrites them.
     */
    private Map<String, String> mChannelLoginInfo=new HashMap<>();


    @Override
    public void doLogin(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        ActivityState.activity = activity;
        mActivity = activity;
        mOnSuccess = onSuccess;
        mOnError = onError;
        // The logout receiver is registered inside doLogin, so no logout event reaches mLogout
        // before the first login attempt.
        if (mLogoutReceiver == null) {

            mLogoutReceiver = new SDKEventReceiver() {
                @Subscribe(13)
                void onLogoutSucc() {
                    // Calls mLogout with 0; a logout callback must have been set first, or the
                    // null field makes this throw.
                    getLogoutListener().call(0);

                }

                @Subscribe(14)
                void onLogoutFailed() {


                }

            };
            DroidSdk.Game.registerSDKEventReceiver(mLogoutReceiver);

        }


        if (mLoginReceiver == null) {
            // Registered once, so it reports with the activity, onSuccess and onError of the latest
            // doLogin, kept in fields.
            mLoginReceiver = new SDKEventReceiver() {
                @Subscribe(4)
                void onLoginSucc(String uid,String token) {
                    // The SDK uid and token are wrapped as JSON under authJson, alongside the same
                    // values sent as openId and openToken.
                    Map<String,String> authInfo=new HashMap<>();
                    authInfo.put("authLoginType","zhiyou");
                    authInfo.put("authOpenId",uid);
                    authInfo.put("authAccessToken",token);
                    MapUtils mapUtils = MapUtils.create()
                            .put("appId", DeviceUtils.getAppId(mActivity))
                            .put("channelId", DeviceUtils.getChannelId(mActivity))
                            .putDevicesInfo(mActivity)
                            .put("loginType",  "zhiyou")
                            .put("openId", uid)
                            .put("openToken", token)
                            .put("authJson",mGson.toJson(authInfo));
                    // The header goes to TagUtils, and only the body is kept in the map returned
                    // by getChannelLoginInfo.
                    TagUtils.put(TagUtils.CHANNEL_LOGIN_HEADER,mapUtils.buildHeader());
                    getChannelLoginInfo().putAll(mapUtils.buildBody());
                    mOnSuccess.call(0);
                }

                @Subscribe(5)
                void onLoginFailed(String msg) {
                    mOnError.call(new Throwable(msg));
                }

            };
            DroidSdk.Game.registerSDKEventReceiver(mLoginReceiver);

        }

        DroidSdk.Game.login(activity, null);
    }

    @Override
    public void doLogout(Activity activity) {
        DroidSdk.Game.logout(activity, null);
    }

    @Override
    public void setLogoutCallback(Callback<Integer> onLogout) {
        mLogout = onLogout;

    }

    @Override
    public UserInfo getUserInfo() {
        return null;
    }

    @Override
    public Map<String, String> getChannelLoginInfo() {
        return mChannelLoginInfo;

    }

    @Override
    public void setChannelLoginInfo(Map<String, String> params) {


    }

    @Override
    public Callback<Integer> getLogoutListener() {
        return mLogout;
    }

    @Override
    public void setLogoutListener(Callback<Integer> onLogoutListener) {
        mLogout=onLogoutListener;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void setLogin(boolean login) {

    }
}
