/*
 * Defines SDK initialisation, which reports an integer on success or a Throwable on failure.
 */
package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;

public interface IInit {
    void doInit(Activity activity, Callback<Integer> onSuccess, Callback<Throwable> onError);
}
