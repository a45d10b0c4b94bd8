/*
 * Returns a device identifier that is normally computed once and then reused. A static cache is
 * checked first, then the value saved through Preferences.system(), and a new value is derived and
 * saved only if both are empty. The derived value is a UUID: its high half is the hash of
 * concatenated Build fields, and its low half is the hash of the serial number joined with
 * ANDROID_ID.
 */
package com.dorvivia.game.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorvivia.game.preference.Preferences;

import java.util.UUID;

public class Device {

    private static final String DEVICE_ID = "deviceId";
    private static String sDeviceUuid;

    /**
     * 获取设备唯一ID
     */
    @SuppressLint("MissingPermission")
    public static String deviceId(Context context) {
        // The static field lets later calls in the same process skip the preference read.
        if (TextUtils.isEmpty(sDeviceUuid)) {
            String did = Preferences.system().getString("", DEVICE_ID);
            if (!TextUtils.isEmpty(did)) {
                sDeviceUuid = did;
            } else {
                String m_szDevIDShort = "35" +
                        Build.BOARD +
                        Build.BRAND +
                        getCpuAbi() +
                        Build.DEVICE +
                        Build.DISPLAY +
                        Build.HOST +
                        Build.ID +
                        Build.MANUFACTURER +
                        Build.MODEL +
                        Build.PRODUCT +
                        Build.TAGS +
                        Build.TYPE +
                        Build.USER;
                // These fallback strings stay in place when reading the serial or ANDROID_ID
                // throws, such as a SecurityException from getSerial, so the hash always has
                // input.
                String serial = "serial";
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serial = Build.getSerial();
                    } else {
                        serial = Build.SERIAL;
                    }
                } catch (Throwable th) {
                }
                String androidid = "androidid";
                try {
                    androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Throwable th) {
                }
                // Each 32-bit hashCode is widened to long with sign extension, so a negative hash
                // fills the upper 32 bits of its UUID half with ones.
                UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), ((serial + androidid).hashCode()));
                sDeviceUuid = deviceUuid.toString();
                // The value is stored under the same key it is read from above, so the next
                // process finds it and skips the derivation.
                Preferences.system().setString(sDeviceUuid, DEVICE_ID);
            }
        }
        return sDeviceUuid;
    }

    private static String getCpuAbi() {
        // SUPPORTED_ABIS replaces CPU_ABI from API 21 onward, and its first entry is the device's
        // preferred ABI.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }
}
