/*
 * Resolves a device identifier and caches it in the SharedPreferences file
 * "game91_device_id_cache". Lookup order is cached imei, then cached android_id, then
 * TelephonyManager chosen by API level, then ANDROID_ID from getAndroidId. Mysp.AddString clears
 * that file before writing, so it holds only the key written last.
 */
package com.torlelia.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class ImeiUtils {

    /**
     * 检测是否为空或空字符串
     */
    public static boolean isNullOrEmpty(String str) {
        // A string of only whitespace counts as empty: "  " trims to length 0 and gives true.
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 优先读取缓存，取不到 IMEI 时回退到 ANDROID_ID
     */
    @SuppressLint("MissingPermission")
    public static String getCachedDeviceId(Context context) {
        String imei = Mysp.GetString(context, "game91_device_id_cache", "imei");
        // "_default_" is what Mysp.GetString returns for a missing key, so it marks a cache miss
        // here.
        if ("_default_".equals(imei)) {
            imei = Mysp.GetString(context, "game91_device_id_cache", "android_id");
            if ("_default_".equals(imei)) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // API 26 and above use getImei, API 23 to 25 read slot 0, and older versions
                    // use getDeviceId().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        imei = telephonyManager.getDeviceId(0); // 多卡
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }

                    if (isNullOrEmpty(imei)) {
                        imei = getAndroidId(context);
                        Mysp.AddString(context, "game91_device_id_cache", "android_id", imei);
                    } else {
                        Mysp.AddString(context, "game91_device_id_cache", "imei", imei);
                    }
                } catch (Exception e) {
                    imei = getAndroidId(context);
                    Mysp.AddString(context, "game91_device_id_cache", "android_id", imei);
                }
            }
        }
        return imei;
    }


    /**
     * Returns ANDROID_ID, or "unknown" when it is null, empty, or the lookup throws.
     */
    public static String getAndroidId(Context context) {
        String androidId = "unknown";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null || androidId.length() == 0) {
                androidId = "unknown";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }
}
