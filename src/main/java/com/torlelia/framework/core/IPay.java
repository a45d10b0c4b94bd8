/*
 * Defines the payment entry point, which takes a PayInfo and reports either an OrderInfo or a
 * Throwable.
 */
package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;

public interface IPay {

    /**
     * Success carries an OrderInfo built from the payment, not the PayInfo that was passed in.
     */
    void doPay(Activity activity,
               PayInfo payInfo,
               Callback<OrderInfo> onSuccess,
               Callback<Throwable> onError);
}
