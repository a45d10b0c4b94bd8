/*
 * Supplies device and app facts: a per-install device ID, values from the manifest's application
 * meta-data, version data, a debug flag and channel strings. The device ID is an MD5 of a UUID
 * built once from build properties, a serial and the Android ID. That UUID is saved in
 * SharedPreferences and cached in static fields, so later calls return the same value. The
 * meta-data getters all go through getMetaDataInfo, which asks the package manager for the Bundle
 * on each call. Debug mode holds when the APK contains a marker entry or when the manifest flag is
 * set.
 */
package com.torlelia.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.torlelia.core.instant.virtualapk.Systems;
import com.torlelia.framework.impl.GameSystems;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtils {
    private static final String APP_ID = "ssapp_id";
    private static final String ISLANDSCAPE = "isLandscape";
    private static final String ISDEBUG = "isdebug";
    private static final String YAYAWAN_ORIENTATION = "yayawan_orientation";

    /**
     * Lazily filled caches that last for the life of the process; an empty value counts as unset
     * and is recomputed.
     */
    private static String sDeviceId;
    private static String sAppId;
    private static String sUuid;

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(sDeviceId)) {
            // 为避免出现格式错误，进行下md5摘要
            sDeviceId = Md5Utils.md5(getUuid(context));
        }
        return sDeviceId;
    }

    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(sAppId)) {
            // Every "kk" in the meta-data value is removed; e.g. "kk10086" becomes "10086".
            sAppId = getString(context, APP_ID).replace("kk", "");
        }
        return sAppId;
    }

    public static boolean isLandscape(Context context) {
        return getBoolean(context, ISLANDSCAPE);
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays 1 when the package lookup fails.
        int code = 1;
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            code = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取当前打包版本
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getString(Context context, String name) {
        // Bundle.getString gives null for an absent key, while the numeric and boolean getters
        // fall back to 0, false or defVal.
        return getMetaDataInfo(context).getString(name);
    }

    public static long getLong(Context context, String name) {
        return getMetaDataInfo(context).getLong(name, 0);
    }

    public static int getInteger(Context context, String name) {
        return getMetaDataInfo(context).getInt(name, 0);
    }

    public static boolean getBoolean(Context context, String name) {
        return getMetaDataInfo(context).getBoolean(name, false);
    }

    public static boolean getBoolean(Context context, String name, boolean defVal) {
        return getMetaDataInfo(context).getBoolean(name, defVal);
    }

    /**
     * Reads the meta-data declared on the manifest's application element; the Bundle is null when
     * none is declared.
     */
    public static Bundle getMetaDataInfo(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData;
    }

    // 获取手机机器码
    private static String getUuid(final Context context) {
        // Checks the memory cache, then SharedPreferences, and computes a new value only when both
        // are empty. The value therefore survives restarts until app data is cleared.
        if (!TextUtils.isEmpty(sUuid)) {
            return sUuid;
        }
        final SharedPreferences sp = context.getSharedPreferences("jwuuid", Context.MODE_PRIVATE);
        final String uuid = sp.getString("uuid", "");

        if (!TextUtils.isEmpty(uuid)) {
            sUuid = uuid;
        } else {
            // Build properties are joined behind a fixed prefix. From Lollipop on, the primary ABI
            // comes from SUPPORTED_ABIS; before that it comes from CPU_ABI.
            String id = "35" + Build.BOARD + Build.BRAND + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI) + Build.DEVICE
                    + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
                    + Build.TAGS + Build.TYPE + Build.USER;

            // 部分机型无法获取 SERIAL，权限也无法保证开启
            String serial;
            try {
                // Reading the field by reflection means a missing field or any access error falls
                // back to a fixed placeholder instead of failing.
                serial = Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception exception) {
                serial = "serial";
            }
            String androidid;
            try {
                androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception exception) {
                androidid = "androidid";
            }
            // The two hash codes become the UUID's high and low 64 bits. Each is a 32-bit int
            // widened with sign extension, so the top 32 bits of each half are all 0 or all 1.
            sUuid = new UUID(id.hashCode(), (serial + androidid).hashCode()).toString();
            // 唯一码，只用保存一次
            sp.edit().putString("uuid", sUuid).commit();
        }
        return sUuid;
    }

    // 获取或记录首次创建时间
    private static String getFileUuid(Context context) {
        try {
            File rootFile = new File(Environment.getExternalStorageDirectory(), "com.torlelia.framework");
            if (!rootFile.exists() || !rootFile.isDirectory()) {
                rootFile.mkdirs();
            }

            File createTimeFile = new File(rootFile, "device.properties");
            long createTime = 0;
            if (!createTimeFile.exists() || !createTimeFile.isFile()) {
                createTimeFile.createNewFile();
                createTime = System.currentTimeMillis();
            }

            InputStream inputStream = new FileInputStream(createTimeFile);
            Properties properties = new Properties();
            properties.load(inputStream);
            inputStream.close();

            String timeStr = createTime + "";

            if (createTime != 0) {
                properties.setProperty("createTime", timeStr);
                OutputStream outputStream = new FileOutputStream(createTimeFile);
                properties.store(outputStream, "");
                outputStream.close();
            } else {
                timeStr = properties.getProperty("createTime");
            }
            return timeStr;
        } catch (Exception e) {
            e.printStackTrace();

            SharedPreferences sp = context.getSharedPreferences("game91Sp", Context.MODE_PRIVATE);
            long createTime = sp.getLong("createTime", 0);
            if (createTime == 0) {
                createTime = System.currentTimeMillis();
                sp.edit().putLong("createTime", createTime).commit();
            }
            return createTime + "";
        }
    }

    private static int textLength(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * 判断是否为调试模式
     */
    public static boolean isDebug(Context context) {
        // Either source is enough. Nothing is cached, so isDebugger reopens the APK on every call.
        return isDebugger() || getBoolean(context, ISDEBUG);
    }

    public static boolean isDebug() {
        return isDebug(Systems.getContext());
    }

    /**
     * 渠道号
     */
    public static String getChannelId(Context context) {
        // The literal is kept when the meta-data key is absent, and also when reading the
        // meta-data throws.
        String channelId = "269617cdea1ad09a";
        try {
            channelId = getMetaDataInfo(context).getString("NineGameChannel", channelId);
        } catch (Exception ignored) {
        }
        return channelId;
    }

    /**
     * 打包渠道号
     */
    public static String getPkGid() {
        String channelId = "";
        try {
            // Uses the application object instead of a context. An absent key gives null, while an
            // exception gives an empty string.
            channelId = getMetaDataInfo(GameSystems.getApplication()).getString("NineGamePkGid");
        } catch (Exception ignored) {
        }
        return channelId;
    }

    // 安装包内含 META-INF/jw_debuggable 时视为调试包
    public static boolean isDebugger() {
        // Uses the application's installed APK path. The name check is a case-insensitive prefix
        // match, so META-INF/JW_DEBUGGABLE.txt also matches.
        Context context = GameSystems.getApplication();
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // The scan stops at the first name containing "../", returning false even if a
                // marker entry follows it.
                if (entryName.contains("../")) {
                    break;
                }
                if (entryName.toLowerCase().startsWith("meta-inf/jw_debuggable")) {

                    return true;
                }

            }

        } catch (IOException e) {
            // An unreadable APK counts as not a debug build.
            e.printStackTrace();
        } finally {

            // The finally block also runs after the early return true, so the zip is closed on
            // that path as well.
            if (zipfile != null) {
                try {
                    zipfile.close();
                    zipfile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
