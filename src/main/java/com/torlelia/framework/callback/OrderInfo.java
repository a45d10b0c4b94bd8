/*
 * Value holder for a payment outcome; all four fields are set once by the constructor and have no
 * setters.
 */
package com.torlelia.framework.callback;

/**
 * des: 支付结果：状态、订单号、金额和说明
 */
public class OrderInfo {
    private int status;
    private String orderId;
    private String price;
    private String msg;

    public OrderInfo(int status, String orderId, String price, String msg) {
        this.status = status;
        this.orderId = orderId;
        this.price = price;
        this.msg = msg;
    }
}
