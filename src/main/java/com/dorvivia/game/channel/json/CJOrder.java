/*
 * Reads an order response: pay switch, order id, order state and a payment URL, which is taken
 * first from a decrypted "__security" payload and otherwise from data.url.
 */
package com.dorvivia.game.channel.json;

import com.dorvivia.game.channel.http.ChannelHttpPlugin;
import com.dorvivia.game.jackson.Jackson;
import com.dorvivia.game.jackson.JacksonParser;

/**
 * 检查开关，获取支付地址
 */

public class CJOrder extends CJCode {

    public boolean switchPay() {
        return get(0, "data", "switchPay") == 1;
    }

    public String getOrderId() {
        return get("", "data", "oid");
    }

    /**
     * If decrypting or parsing the __security payload throws, the error is printed and the plain
     * data.url value is used instead.
     */
    public String getPaymentUrl() {
        try {
            PayUrl payUrl = JacksonParser.parser(getSecurity(), PayUrl.class);
            return payUrl.getPaymentUrl();
        } catch (Throwable e) {
            e.printStackTrace();
            return get("", "data", "url");
        }
    }

    public int getOrderState() {
        return get(0, "data", "info", "state");
    }

    public String getSecurity() {
        return ChannelHttpPlugin.decrypt(get("", "data", "__security"));
    }

    public static class PayUrl extends Jackson {
        String getPaymentUrl() {
            return get("", "__url");
        }
    }

}
