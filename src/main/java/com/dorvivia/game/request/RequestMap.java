/*
 * Collects body, header and secret fields for one request and signs the body. The constructor
 * fills default fields through the overridable device() and update() hooks. Callers then merge
 * their own values and call buildHeader(), which sorts the signed keys, joins them as key=value
 * pairs and passes that string to sign(). Empty keys or values are never stored. Any body put()
 * first makes sure a _timestamp field exists.
 */
package com.dorvivia.game.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.ApkCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.util.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   <code>RequestMap</code>
 *        请求映射
 * <p>
 */
public class RequestMap {

    /**
     * getBody() and buildBody() both return this same map object, so changes made through either
     * appear in the request.
     */
    private Map<String, String> mBodyMap;
    /**
     * Only stored and returned by getSecret(); buildHeader() does not include these fields in the
     * signature.
     */
    private Map<String, String> mSecretMap;
    private Map<String, String> mHeadersMap;

    /**
     * Body keys covered by the signature, in insertion order until buildHeader() sorts them. put()
     * does not add a key twice.
     */
    private List<String> mSignedKeys;

    private String function;

    /**
     * device() and update() run here on a partly built subclass, so overrides must not rely on
     * fields the subclass sets in its own constructor.
     */
    public RequestMap(String function) {
        mBodyMap = new HashMap<>();
        mSecretMap = new HashMap<>();
        mHeadersMap = new HashMap<>();
        mSignedKeys = new ArrayList<>();

        this.function = function;

        // Constants.getApplication() must already return a Context, since device() calls methods
        // such as getPackageName() on it.
        this.device(Constants.getApplication());
        this.update(Constants.getApplication());
    }

    public final RequestMap setFunction(String function) {
        this.function = function;
        return this;
    }

    /**
     * 获取请求头
     */
    public final Map<String, String> getHeader() {
        return mHeadersMap;
    }

    /**
     * 获取请求参数
     */
    public final Map<String, String> getBody() {
        return mBodyMap;
    }

    /**
     * 获取私密参数
     */
    public final Map<String, String> getSecret() {
        return mSecretMap;
    }

    /**
     * 获取功能名
     */
    public final String getFunction() {
        return function;
    }

    protected void update(Context context) {

    }

    protected void sign(String message) {

    }

    /**
     * The timestamp, in milliseconds, is added on the first put even if this key or value is then
     * rejected. A repeated key overwrites the old value but stays listed once, and an empty value
     * keeps the old one.
     */
    public RequestMap put(String key, String value) {
        if (!mBodyMap.containsKey("_timestamp")) {
            long timestamp = System.currentTimeMillis();
            mBodyMap.put("_timestamp", timestamp + "");
            mSignedKeys.add("_timestamp");
        }
        if (add(mBodyMap, key, value)) {
            if (!mSignedKeys.contains(key)) {
                mSignedKeys.add(key);
            }
        }
        return this;
    }

    /**
     * A null map throws NullPointerException when keySet() is called.
     */
    public RequestMap put(Map<String,String> map) {
        for(String key : map.keySet()){
           put(key,map.get(key));
        }
        return this;
    }

    /**
     * Removing a key from both maps keeps it out of the signed message.
     */
    public RequestMap remove(String key){
        mBodyMap.remove(key);
        mSignedKeys.remove(key);
        return this;
    }

    public RequestMap putSecret(String key, String value) {
        add(mSecretMap, key, value);
        return this;
    }

    public RequestMap putHeader(String key, String value) {
        add(mHeadersMap, key, value);
        return this;
    }

    public RequestMap putHeader(Map<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                add(mHeadersMap, key, value);
            }
        }
        return this;
    }

    public Map<String, String> buildBody() {
        return mBodyMap;
    }

    /**
     * 签封包头
     */
    public Map<String, String> buildHeader() {

        // Covers a request with no body fields, so the signature always includes at least the
        // timestamp.
        if (mSignedKeys.size() == 0) {
            long timestamp = System.currentTimeMillis();
            mBodyMap.put("_timestamp", timestamp + "");
            mSignedKeys.add("_timestamp");
        }

        if (mSignedKeys.size() > 0) {
            // Natural String order makes the message independent of insertion order. Uppercase
            // letters sort before "_", and "_" sorts before lowercase letters.
            Collections.sort(mSignedKeys);
            String message = "";

            // Keys are unique, so only the final one gets no trailing "&". For example, b=2 and
            // _timestamp=100 sort as "_timestamp", "b", giving "_timestamp=100&b=2".
            String last = mSignedKeys.get(mSignedKeys.size() - 1);
            for (String key : mSignedKeys) {
                message += key;
                message += "=";
                message += mBodyMap.get(key);
                if (!last.equals(key)) {
                    message += "&";
                }
            }
            // The base sign() does nothing, so without an override the headers come back unsigned.
            sign(message);
        }

        return mHeadersMap;
    }

    /**
     * 报告设备信息
     */
    @SuppressLint("MissingPermission")
    protected void device(Context context) {
        String product = Build.PRODUCT;
        String manufacture = Build.MANUFACTURER;

        String board = Build.BOARD;
        String brand = Build.BRAND;
        String model = Build.MODEL;

        // OS version info
        String os = Build.VERSION.RELEASE;
        String ver = Build.VERSION.SDK_INT + "";

        // Device sn.
        String serial = "serial";
        // If reading the serial throws, for example a SecurityException from getSerial() on API
        // 26+ without permission, the "serial" default stays.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception ex) {

        }
        String imei = imei(context);
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
            androidId = "";
        }
        put("gameVersion", ApkCompat.getVersionCode(context) + "");
        put("gameVersionName", ApkCompat.getVersionName(context));
        put("packageName", context.getPackageName());

        put("deviceSupplier", replaceString(board));
        put("deviceBrand", replaceString(brand));
        put("deviceModel", replaceString(model));
        put("deviceSn", replaceString(serial));

        put("androidId", replaceString(androidId));

        put("imei", replaceString(imei));

        put("os", replaceString(os));
        put("osVersion", replaceString(ver));
        put("product", replaceString(product));
        put("manufacture", replaceString(manufacture));

        // 设备标识符
        putHeader("did", replaceString(Device.deviceId(context)));

        String adTag = MetaCompat.adTag();
        if (!TextUtils.isEmpty(adTag)) {
            putHeader("adTag", adTag);
        }

    }

    /**
     * Picks the telephony call by API level and returns "__none__" on any failure. A null result
     * passes through, and replaceString later turns it into "unknown".
     */
    @SuppressLint("MissingPermission")
    private static String imei(Context context) {
        String imei;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                imei = tm.getImei();
            } else if (Build.VERSION.SDK_INT >= 23) {
                imei = tm.getDeviceId(0);
            } else {
                imei = tm.getDeviceId();
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
            imei = "__none__";
        }
        return imei;
    }

    /**
     * Removes every space character. A null input throws inside the try and yields "unknown".
     */
    public static String replaceString(String src) {
        String result;
        try {
            result = src.replaceAll(" ", "");
        } catch (Exception ex) {
            result = "unknown";
        }
        return result;
    }

    /**
     * Stores nothing and returns false when the key or value is null or empty, so callers such as
     * put() can tell whether the pair was kept.
     */
    private boolean add(Map<String, String> map, String key, String value) {
        boolean success;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
            success = true;
        } else {
            success = false;
        }
        return success;
    }

}
