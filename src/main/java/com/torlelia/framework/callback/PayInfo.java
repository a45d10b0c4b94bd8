/*
 * Holds one payment order and keeps each field both in its own variable and in mHashMap under the
 * key name used for sending, so the map is filled as setters are chained. hashMap() rewrites every
 * field into the map and adds fee and quantity before returning it. canPay checks the required
 * fields and collects one line per missing field in error. Parceling carries fifteen fields in a
 * fixed order; the map and error are not written, and hashMap() refills the map from the fields.
 */
package com.torlelia.framework.callback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayInfo implements Parcelable {
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String price = "";
    private String orderId = "";
    /**
     * Starts at 1, so an order that never calls setBuyNum still gives buyNum as "1" from
     * hashMap().
     */
    private int buyNum = 1;
    private String coinNum = "";
    private String serverID = "";
    private String serverName = "";
    private String roleID = "";
    private String roleName = "";
    private String roleLevel = "";
    private String vip = "0";
    private String notifyUrl = "";
    private String extension = "";
    /**
     * Keys are the outgoing names, which differ from the field names for some values: orderId is
     * stored under cpOid and vip under vipLevel.
     */
    private Map<String, String> mHashMap = new HashMap<>();

    /**
     * Filled only by canPay, with one line per missing field.
     */
    private String error = "";

    public PayInfo() {
    }

    /**
     * Reads must follow exactly the order of writeToParcel, with buyNum read as an int in sixth
     * place; reordering either side shifts every later field.
     */
    protected PayInfo(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        price = in.readString();
        orderId = in.readString();
        buyNum = in.readInt();
        coinNum = in.readString();
        serverID = in.readString();
        serverName = in.readString();
        roleID = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        vip = in.readString();
        notifyUrl = in.readString();
        extension = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getExtension() {
        return extension;
    }


    /**
     * Returns the live mHashMap rather than a copy, so later setters change what the caller holds.
     * Each field goes through put, so empty fields are left out rather than sent as empty strings.
     */
    public Map hashMap() {
        put("productId", productId );
        put("productName", productName );
        put("productDescription", productDesc );
        put("price", price );
        put("cpOid", orderId );
        put("buyNum", buyNum + "" );
        put("coinNum", coinNum );
        put("serverId", serverID );
        put("serverName", serverName );
        put("roleId", roleID );
        put("roleName", roleName );
        put("roleLevel", roleLevel );
        put("vipLevel", vip );
        put("cpNotifyUrl", notifyUrl );
        put("cpExtension", extension );
        // fee repeats price, and quantity is always "1" whatever buyNum is: after setBuyNum(3),
        // the map has buyNum "3" and quantity "1".
        put("fee", price );
        put("quantity", "1" );
        return mHashMap;
    }


    /**
     * Each setter stores the field, mirrors it into the map and returns this so calls can be
     * chained; an empty or null value updates the field but leaves any earlier map entry for that
     * key in place.
     */
    public PayInfo setProductId(String productId) {
        this.productId = productId;
        put("productId", productId );
        return this;
    }

    public PayInfo setProductName(String productName) {
        this.productName = productName;
        put("productName", productName );
        return this;
    }

    public PayInfo setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        put("productDescription", productDesc );
        return this;
    }

    public PayInfo setPrice(String price) {
        this.price = price;
        put("price", price );
        return this;
    }

    public PayInfo setOrderId(String orderId) {
        this.orderId = orderId;
        put("cpOid", orderId );
        return this;
    }

    /**
     * The int becomes text by concatenation, so 5 becomes "5"; since that text is never empty, it
     * is always put.
     */
    public PayInfo setBuyNum(int buyNum) {
        this.buyNum = buyNum;
        put("buyNum", buyNum + "" );
        return this;
    }

    public PayInfo setCoinNum(String coinNum) {
        this.coinNum = coinNum;
        put("coinNum", coinNum );
        return this;
    }

    public PayInfo setServerID(String serverID) {
        this.serverID = serverID;
        put("serverId", serverID );
        return this;
    }

    public PayInfo setServerName(String serverName) {
        this.serverName = serverName;
        put("serverName", serverName );
        return this;
    }

    public PayInfo setRoleID(String roleID) {
        this.roleID = roleID;
        put("roleId", roleID );
        return this;
    }

    public PayInfo setRoleName(String roleName) {
        this.roleName = roleName;
        put("roleName", roleName );
        return this;
    }

    public PayInfo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        put("roleLevel", roleLevel );
        return this;
    }

    public PayInfo setVip(String vip) {
        this.vip = vip;
        put("vipLevel", vip );
        return this;
    }

    public PayInfo setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        put("cpNotifyUrl", notifyUrl );
        return this;
    }

    public PayInfo setExtension(String extension) {
        this.extension = extension;
        put("cpExtension", extension );
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here and the read order in the Parcel constructor form one format and
        // must be changed together.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(price);
        dest.writeString(orderId);
        dest.writeInt(buyNum);
        dest.writeString(coinNum);
        dest.writeString(serverID);
        dest.writeString(serverName);
        dest.writeString(roleID);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(vip);
        dest.writeString(notifyUrl);
        dest.writeString(extension);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one skips the write.
     */
    private void put(String key, String value) {
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            mHashMap.put(key, value);
    }


    /**
     * Checks the ten fields needed for payment without stopping at the first gap, so error lists
     * every missing field; coinNum, vip, notifyUrl, extension and buyNum are not checked. Messages
     * are appended to whatever error already holds, so calling twice on an incomplete order
     * repeats each line.
     */
    public boolean canPay() {

        boolean result = true;
        
        if (TextUtils.isEmpty(productId)) {
            // The message says null, but an empty string produces the same message.
            error += "productId = null\n";
            result = false;
        }

        if (TextUtils.isEmpty(productName)) {
            error += "productName = null\n";
            result = false;
        }

        if (TextUtils.isEmpty(productDesc)) {
            error += "productDesc = null\n";
            result = false;
        }

        if (TextUtils.isEmpty(price)) {
            error += "price = null\n";
            result = false;
        }

        if (TextUtils.isEmpty(orderId)) {
            error += "orderId = null\n";
            result = false;
        }

        if (TextUtils.isEmpty(serverID)) {
            error += "serverID = null\n";
            result = false;
        }
        if (TextUtils.isEmpty(serverName)) {
            error += "serverName = null\n";
            result = false;
        }
        if (TextUtils.isEmpty(roleID)) {
            error += "roleID = null\n";
            result = false;
        }
        if (TextUtils.isEmpty(roleName)) {
            error += "roleName = null\n";
            result = false;
        }
        if (TextUtils.isEmpty(roleLevel)) {
            error += "roleLevel = null\n";
            result = false;
        }

        return result;
    }
 
    /**
     * Stays empty until canPay finds a missing field.
     */
    public String getError() {
        return error;
    }
}
