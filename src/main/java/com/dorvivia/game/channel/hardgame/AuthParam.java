/*
 * A typed view of a UserParam for login fields. with copies every entry of an SDKParam into a new
 * instance. The getters read string values by key, and the setters store them and return this for
 * chaining.
 */
package com.dorvivia.game.channel.hardgame;

import android.text.TextUtils;

import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.core.param.UserParam;

public class AuthParam extends UserParam {

    public static final String LOGIN_CHANNEL_NAME = "channelName";
    public static final String LOGIN_OPEN_ID = "openId";
    public static final String LOGIN_USER_NAME = "userName";
    public static final String LOGIN_PASSWORD = "password";

    public static AuthParam with(SDKParam sdkParam){
        AuthParam gameParam = new AuthParam();
        gameParam.putAll(sdkParam);
        return gameParam;
    }

    public String getChannelName(){
        // The getters cast, so a non-String value stored under the key, for example one copied in
        // by with, throws ClassCastException.
        return (String) get(LOGIN_CHANNEL_NAME);
    }

    public AuthParam setChannelName(String channelName){
        put(LOGIN_CHANNEL_NAME, channelName);
        return this;
    }

    public String getOpenId(){
        return (String) get(LOGIN_OPEN_ID);
    }

    public AuthParam setOpenId(String openId){
        // A null or empty openId is ignored, and any earlier value is kept.
        if(!TextUtils.isEmpty(openId))   put(LOGIN_OPEN_ID, openId);
        return this;
    }

    public String getUserName(){
        return (String) get(LOGIN_USER_NAME);
    }

    public AuthParam setUserName(String userName){
        put(LOGIN_USER_NAME, userName);
        return this;
    }

    public String getPassword(){
        return (String) get(LOGIN_PASSWORD);
    }

    public AuthParam setPassword(String password){
        put(LOGIN_PASSWORD, password);
        return this;
    }

}
