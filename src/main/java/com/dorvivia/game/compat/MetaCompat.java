/*
 * Looks up string settings for the app from two sources: tags encoded as entry names under
 * META-INF in the installed APK, and the manifest's meta-data bundle. get asks MetaInfo first and
 * falls back to MetaData only when the APK tag is missing or empty. adTag scans the same APK on
 * its own for one ad tag name. Both APK scans open the file at ApplicationInfo.sourceDir, walk the
 * zip entries and close the file in finally.
 */
package com.dorvivia.game.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvivia.game.Constants;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 供外部读取 Meta 数据
 */
public class MetaCompat {

    /**
     * An empty value from the APK tags counts as absent, so a manifest entry with the same key
     * then wins.
     */
    public static String get(String key) {
        String v = MetaInfo.get(key, "");
        if (TextUtils.isEmpty(v)) {
            v = MetaData.get(key, "");
        }
        return v;
    }

    public static String adTag() {
        Context context = Constants.getApplication();
        String rtn = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Scanning stops at the first entry whose name contains a parent-directory step,
                // so later entries, including any ad tag, are not read.
                if (entryName.contains("../")) {
                    break;
                }
                if (entryName.startsWith("META-INF/ad_tag_")) {
                    // The rest of the entry name is the tag, e.g. META-INF/ad_tag_abc gives abc;
                    // only the first matching entry counts.
                    rtn = entryName.replaceFirst("META-INF/ad_tag_", "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(rtn)) {
            rtn = "";
        }
        return rtn;
    }


    public static final class MetaInfo {

        /**
         * Entry names under this prefix carry key@value pairs.
         */
        private static final String TAG_PREFIX = "META-INF/ng_tag_";
        /**
         * Filled on the first getTags call and never reset, even when the scan failed or found
         * nothing, so the APK is scanned only once.
         */
        private static Map<String, String> mTags = null;

        /**
         * A missing key gives the empty string, never null.
         */
        public static String get(String key) {
            String v = getTags().get(key);
            if (TextUtils.isEmpty(v)) {
                v = "";
            }
            return v;
        }

        public static String get(String key, String defValue) {
            String v = get(key);
            if (TextUtils.isEmpty(v)) {
                v = defValue;
            }
            return v;
        }

        private static Map<String, String> getTags() {
            if (mTags == null) {
                mTags = new HashMap<String, String>();
                ApplicationInfo appinfo = Constants.getApplication().getApplicationInfo();
                String sourceDir = appinfo.sourceDir;
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(sourceDir);
                    Enumeration<?> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = ((ZipEntry) entries.nextElement());
                        String entryName = entry.getName();
                        if (entryName.contains("../")) {
                            break;
                        }
                        if (entryName.startsWith(TAG_PREFIX)) {
                            String name = entryName.replaceFirst(TAG_PREFIX, "");
                            // E.g. META-INF/ng_tag_channel@xyz stores channel with value xyz; a
                            // name with no @, more than one @, or a trailing @ splits into a count
                            // other than two and is skipped, and a later entry with the same key
                            // replaces an earlier one.
                            String[] ss = name.split("@");
                            if (ss != null && ss.length == 2) {
                                mTags.put(ss[0], ss[1]);
                            }
                        }
                    }
                } catch (IOException e) {
                    // On an IOException the entries read so far stay in the cache.
                    e.printStackTrace();
                } finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return mTags;
        }
    }


    public static final class MetaData {

        public static String get(String key) {
            return get(key, "");
        }

        public static String get(String key, String defValue) {
            String s;
            try {
                // A key absent from the bundle makes Bundle.get return null and the toString call
                // then throws, so the catch returns defValue; a non-string value comes back as its
                // toString text.
                s = getMetaDataInfo(Constants.getApplication()).get(key).toString();
            } catch (Exception e) {
                s = defValue;
                e.printStackTrace();
            }
            return s;
        }

        public static Bundle getMetaDataInfo(Context context) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup failed, appInfo is still null and this line throws, which get
            // catches.
            return appInfo.metaData;
        }
    }

}
