/*
 * Defines the user contract: fetch the current user, log in with callbacks, log out, and register
 * a logout listener.
 */
package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.UserInfo;

public interface IUser {

    UserInfo getUserInfo();

    void doLogin(Activity activity,
                 Callback<Integer> onSuccess,
                 Callback<Throwable> onError);

    void doLogout(Activity activity);

    /**
     * Registers a callback, with an integer payload, for logout events.
     */
    void setLogoutCallback(Callback<Integer> listener);
}
