/*
 * Payment request that extends RoleParam, so one object carries the role entries and the order
 * data together. Setters store values under the key constants and return this; an inherited
 * RoleParam setter returns RoleParam, so call PayParam setters first in a chain.
 */
package com.dorvivia.game.core.param;

/**
 * des: 支付参数，带上当前角色信息
 */
public class PayParam extends RoleParam {
    /**
     * These strings are the stored keys; renaming one means values written under the old key are
     * no longer found.
     */
    public static final String ORDER_ID = "cpOid";
    public static final String NOTIFY_URL = "cpNotifyUrl";
    public static final String EXTENSION = "cpExtension";
    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_DESCRIPTION = "productDescription";
    public static final String PRODUCT_AMOUNT = "productAmount";
    public static final String BUY_COUNT = "buyCount";

    public PayParam setOrderId(String orderId) {
        put(ORDER_ID, orderId);
        return this;
    }

    public String getOrderId() {
        return get(ORDER_ID, "");
    }

    public PayParam setProductId(String productId) {
        put(PRODUCT_ID, productId);
        return this;
    }

    public PayParam setProductName(String productName) {
        put(PRODUCT_NAME, productName);
        return this;
    }

    public PayParam setProductDescription(String productDescription) {
        put(PRODUCT_DESCRIPTION, productDescription);
        return this;
    }

    /**
     * The amount is kept as text, for example "6.00"; getProductAmount passes "" as the default to
     * get.
     */
    public PayParam setProductAmount(String productAmount) {
        put(PRODUCT_AMOUNT, productAmount);
        return this;
    }

    public String getProductAmount() {
        return get(PRODUCT_AMOUNT, "");
    }

    /**
     * Only order ID, amount and buy count have getters here; buy count reads back with 0 passed as
     * its default.
     */
    public PayParam setBuyCount(int buyCount) {
        put(BUY_COUNT, buyCount);
        return this;
    }

    public int getBuyCount() {
        return get(BUY_COUNT, 0);
    }

    public PayParam setNotifyUrl(String notifyUrl) {
        put(NOTIFY_URL, notifyUrl);
        return this;
    }

    public PayParam setExtension(String extension) {
        put(EXTENSION, extension);
        return this;
    }
}
