/*
 * Defines how a logged-in UserBean is stored using a Context.
 */
package com.torlelia.framework.core;

import android.content.Context;

import com.torlelia.framework.http.UserBean;

public interface ISaveUser {

    void saveUser(Context context, UserBean userBean);
}
