/*
 * Defines the channel's login flag, its login info map, and the logout listener as getter and
 * setter pairs.
 */
package com.torlelia.framework.core;

import com.torlelia.framework.callback.Callback;

import java.util.Map;

public interface IUserChannel {

    boolean isLogin();

    void setLogin(boolean login);

    Map<String, String> getChannelLoginInfo();

    void setChannelLoginInfo(Map<String, String> channelLoginInfo);

    Callback<Integer> getLogoutListener();

    void setLogoutListener(Callback<Integer> logoutListener);
}
