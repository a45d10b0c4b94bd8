/*
 * Holds the channel's payment and order maps through getter and setter pairs, and declares two
 * channel payment calls that share the same callback types.
 */
package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;

import java.util.Map;

public interface IPayChannel {

    Map<String, String> getChannelPayInfo();

    void setChannelPayInfo(Map<String, String> channelPayInfo);

    Map<String, String> getChannelOrderInfo();

    void setChannelOrderInfo(Map<String, String> channelOrderInfo);

    /**
     * Takes the order details as a string map alongside the PayInfo.
     */
    void pay1(Activity activity,
              PayInfo payInfo,
              Map<String, String> orderInfo,
              Callback<OrderInfo> onSuccess,
              Callback<Throwable> onError);

    /**
     * Has the same shape as pay1, but its map is a free-form extra map rather than the order info.
     */
    void pay3(Activity activity,
              PayInfo payInfo,
              Map<String, String> extra,
              Callback<OrderInfo> onSuccess,
              Callback<Throwable> onError);
}
