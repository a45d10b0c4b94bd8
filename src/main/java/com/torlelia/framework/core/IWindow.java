/*
 * Defines how an Activity shows one of two window types: the user centre or the connect-client
 * window.
 */
package com.torlelia.framework.core;

import android.app.Activity;

public interface IWindow {

    void show(Activity activity, WindowType type);

    enum WindowType {
        UserCenter, ConnectClient
    }
}
