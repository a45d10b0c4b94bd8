/*
 * Reads a payment-order reply: order id, notify URL and extension string under data, each "" when
 * absent.
 */
package com.dorvivia.game.publish.json;

/**
 *    <code>PJPay</code>
 *        支付
 * <p>
 */
public class PJPay extends PJCode {

    /** 获取订单号 */
    public String getOrderId() {
        return get("", "data", "oid");
    }
    /** 获取支付回调  */
    public String getNotifyUrl() {
        return get("", "data", "notifyUrl");
    }
    /** 获取支付扩展 */
    public String getExtension() {
        return get("", "data", "extension");
    }

}
