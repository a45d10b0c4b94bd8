/*
 * Exposes a payment reply's switch flag, order id, order state and payment URL, taking the URL by
 * preference from the plugin-decrypted data.__security value.
 */
package com.dorvivia.game.channel.hardgame.json;

import com.dorvivia.game.channel.http.ChannelHttpPlugin;
import com.dorvivia.game.jackson.Jackson;
import com.dorvivia.game.jackson.JacksonParser;

public class HJPay extends HJCode {

    public boolean switchPay() {
        // 1：可支付
        return get(0, "data", "switchPay") == 1;
    }

    public String getOrderId() {
        return get("", "data", "oid");
    }

    /**
     * Parses the decrypted security payload and reads its __url. If anything in that throws, it
     * falls back to the plain data.url field.
     */
    public String getPaymentUrl() {
        String url;
        try {
            PayUrl payUrl = JacksonParser.parser(getSecurity(), PayUrl.class);
            url = payUrl.getPaymentUrl();
        } catch (Throwable e) {
            e.printStackTrace();
            url = get("", "data", "url");
        }
        return url;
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
