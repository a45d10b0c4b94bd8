/*
 * Order response from the pay call: a plain holder for the order id, the notify address, the
 * switch-pay flag and the map passed to the channel's payment step.
 */
package com.torlelia.framework.http;

import java.util.Map;

/**
 * des: 下单接口返回：订单号、回调地址、是否切换支付，以及交给渠道支付的 data（其中 success 为 "true" 表示已支付）
 */
public class PayBean extends JsonBean {
    private String orderId;
    private String notifyUrl;
    private boolean needSwitchPay;
    /**
     * This stays null when the response has no data object; no empty default is put in its place.
     */
    private Map<String, String> data;

    public String getOrderId() {
        return orderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public boolean needSwitchPay() {
        return needSwitchPay;
    }

    public Map<String, String> getData() {
        return data;
    }
}
