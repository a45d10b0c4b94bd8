/*
 * Reads the version code, package name and icon of an APK file through the package manager's
 * archive parser, and checks whether its signers match the running app's. The three getters set
 * sourceDir and publicSourceDir on the parsed ApplicationInfo to the file path, so that resources
 * such as the icon load from that file. When the archive cannot be parsed they return 0, an empty
 * string or null.
 */
package com.torlelia.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public class ApkUtils {

	public static int getApkVersionCode(String filePath, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		int versionCode = 0;
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			versionCode = packageInfo.versionCode;
		}
		return versionCode;
	}
	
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
	 * True only when the APK is signed with the same certificates as this app; false when it
	 * cannot be parsed or is unsigned.
	 */
	public static boolean isSignedAsApp(String filePath, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
		try {
			Signature[] appSignatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// Arrays.equals compares element by element in order, so the same certificates listed
			// in another order count as different.
			return packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0
					&& Arrays.equals(packageInfo.signatures, appSignatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Thrown only when the lookup of this app's own package fails.
			return false;
		}
	}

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
