/*
 * Reads version numbers for the running app or for an apk file from the package manager. Any
 * failure turns into 0 or an empty string, so callers never see an exception.
 */
package com.dorvivia.game.compat;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * 版本信息
 */
public class ApkCompat {

    /**
     * The installed app's versionCode, or 0 if the lookup throws.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Version of an apk file; 0 when the file is missing or cannot be read.
     */
    public static int getVersionCode(Context context, File apk) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
            // getPackageArchiveInfo returns null for a file it cannot parse, which also maps to 0.
            return info == null ? 0 : info.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns an empty string, not null, when the lookup throws; versionName itself may still be
     * null when the manifest sets none.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
