package com.torlelia.framework.http;

/**
 * des: 订单通知接口返回，只有 code 与 message
 */
public class OrderBean extends JsonBean {
}
