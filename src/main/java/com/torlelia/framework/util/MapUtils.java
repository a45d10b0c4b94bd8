/*
 * Builds request body parameters and headers, including a signature. Body values live in mHashMap,
 * the signed key names in mList, and headers in mHeadersMap. buildHeader sorts the keys, joins
 * them as key=value&..., appends a constant string, and stores the MD5 as the "Sign" header. The
 * body must therefore be complete before buildHeader runs. putDevicesInfo feeds device fields
 * through the same put path.
 */
package com.torlelia.framework.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {
    /**
     * buildBody returns this map itself, so later changes to it alter what the signature covered.
     */
    private Map<String, String> mHashMap = new HashMap<>();
    private Map<String, String> mHeadersMap = new HashMap<>();
    /**
     * Signed key names; put keeps them unique, so the last-key check in buildHeader stays correct.
     */
    private List<String> mList = new ArrayList<>();

    /**
     * Static, so once a non-empty identifier is found it is shared by every instance for the whole
     * process.
     */
    private static String sImei;

    public static MapUtils create() {
        return new MapUtils();
    }

    /**
     * Copies extra into body in place and returns that same map; if either argument is null, body
     * is returned untouched.
     */
    public static Map<String, String> merge(Map<String, String> body, Map<String, String> extra) {
        if (extra != null && body != null) {
            body.putAll(extra);
        }

        return body;
    }

    protected MapUtils() {

    }

    public MapUtils put(String key, String value) {

        // The first put on an instance adds "_timestamp" even when its own key or value is
        // rejected.
        if (!mHashMap.containsKey("_timestamp")) {
            long timestamp = System.currentTimeMillis();
            mHashMap.put("_timestamp", "" + timestamp);
            mList.add("_timestamp");
        }

        if (addCanNullValue(mHashMap, key, value)) {
            // Putting an existing key again overwrites its value but keeps a single list entry.
            if (!mList.contains(key)) {
                mList.add(key);
            }
        }
        return this;
    }

    public MapUtils put(Map<String, String> map) {

        for (String key : map.keySet()) {
            put(key, map.get(key));
        }

        return this;
    }

    /**
     * This removes the key from the body and from the signed keys.
     */
    public MapUtils remove(String key) {
        // If "_timestamp" is removed, the next put adds it again with a new time.
        mHashMap.remove(key);
        mList.remove(key);

        return this;
    }

    public MapUtils putSecret(String value) {
        return put("__security", value);
    }


    public MapUtils putHeader(String key, String value) {
        // Headers are never part of the signature string; an empty key or value is dropped.
        addCanNullValue(mHeadersMap, key, value);
        return this;
    }

    public Map<String, String> buildBody() {
        return mHashMap;
    }

    public Map<String, String> buildHeader() {

        // With no prior put, a timestamp is added so the signature covers at least one key.
        if (mList.size() == 0) {
            long timestamp = System.currentTimeMillis();
            mHashMap.put("_timestamp", "" + timestamp);
            mList.add("_timestamp");
        }

        if (mList.size() > 0) {
            // 按 key 排序后拼接 key=value&...，再加签名密钥做 MD5
            Collections.sort(mList);

            String signStr = "";

            // "&" is left out only after the last key: put("b","2") then put("a","1") at time T
            // gives "_timestamp=T&a=1&b=2", because '_' sorts before lowercase letters.
            String last = mList.get(mList.size() - 1);

            for (String key : mList) {
                signStr += key;
                signStr += "=";
                signStr += mHashMap.get(key);

                if (!last.equals(key)) {
                    signStr += "&";
                }
            }

            // The constant is appended with no separator before hashing.
            signStr += "YOUR_SIGN_SECRET";

            mHeadersMap.put("Sign", Md5Utils.md5(signStr));
        }

        return mHeadersMap;
    }

    public MapUtils putDevicesInfo(Context context) {

        String deviceUuid = DeviceUtils.getDeviceId(context);
        String deviceSupplier = Build.BOARD;
        String deviceBrand = Build.BRAND;
        String deviceModel = Build.MODEL;
        String serial;
        try {
            Class<?> clazz = Build.class;
            // Build.SERIAL is read by reflection; any failure gives "".
            Field field = clazz.getField("SERIAL");
            serial = field.get(null).toString();
        } catch (Exception e) {
            e.printStackTrace();
            serial = "";
        }

        if (TextUtils.isEmpty(sImei)) {
            sImei = ImeiUtils.getCachedDeviceId(context);
        }


        String imei = sImei;
        String deviceId;

        try {
            // A null ANDROID_ID becomes "unknown" in replaceString.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "";
        }


        // An empty result, such as serial "", is dropped by put, so that field is absent from the
        // body.
        put("deviceUuid", replaceString(deviceUuid));
        put("deviceSupplier", replaceString(deviceSupplier));
        put("deviceBrand", replaceString(deviceBrand));
        put("deviceModel", replaceString(deviceModel));
        put("deviceSn", replaceString(serial));
        put("imei", replaceString(imei));
        put("deviceId", replaceString(deviceId));
        return this;
    }

    /**
     * Removes every space, e.g. "Pixel 7" becomes "Pixel7"; null input falls into the catch and
     * gives "unknown".
     */
    public static String replaceString(String str) {
        String temp;
        try {
            temp = str.replaceAll(" ", "");
        } catch (Exception e) {
            temp = "unknown";
        }
        return temp;
    }

    /**
     * Returns false without storing when the key or value is null or empty, so put also leaves it
     * out of mList.
     */
    private boolean addCanNullValue(Map<String, String> map, String key, String value) {
        boolean add = true;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            add = false;
            return add;
        }
        map.put(key, value);
        return add;
    }
}
