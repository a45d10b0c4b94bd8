package com.torlelia.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Reads details straight from an APK file, which need not be installed.
 */
public class ApkUtils {

	/**
	 * Returns 0 when the file cannot be parsed.
	 */
	public static int getApkVersionCode(String filePath, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		int versionCode = 0;
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// getPackageArchiveInfo leaves these paths unset. They must point at the file for
			// resources such as the icon to load.
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			versionCode = packageInfo.versionCode;
		}
		return versionCode;
	}
	
	/**
	 * Returns "" when the file cannot be parsed.
	 */
	public static String getApkPackageName(String filePath, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		String packageName = "";
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			packageName = appInfo.packageName;
		}
		return packageName;
	}
	
	
	/**
	 * Returns null when the file cannot be parsed.
	 */
	public static Drawable getApkIcon(String filePath, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		Drawable apkIcon = null;
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			apkIcon = pm.getApplicationIcon(appInfo);
		}
		return apkIcon;
	}
}
