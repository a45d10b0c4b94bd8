package com.torlelia.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over private SharedPreferences files named by XMLName.
 */
public class Mysp {
    /**
     * A missing key reads as "_default_", which callers compare against to detect "no cached
     * value".
     */
    public static String GetString(Context context, String XMLName, String Key) {
        return GetString(context, XMLName, Key, "_default_");
    }

    public static String GetString(Context context, String XMLName, String Key, String def) {
        SharedPreferences mysharedPreferences = context.getSharedPreferences(XMLName,
                Context.MODE_PRIVATE);
        return mysharedPreferences.getString(Key, def);
    }

    public static long GetLong(Context context, String XMLName, String Key) {
        // A missing key reads as 0.
        return GetLong(context, XMLName, Key, 0);
    }

    public static long GetLong(Context context, String XMLName, String Key, long defValue) {
        SharedPreferences mysharedPreferences = context.getSharedPreferences(XMLName,
                Context.MODE_PRIVATE);
        return mysharedPreferences.getLong(Key, defValue);
    }

    public static boolean AddLong(Context context, String XMLName, String Key, long value) {
        SharedPreferences mysharPreferences = context.getSharedPreferences(XMLName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor = mysharPreferences.edit();
        // clear() drops every other key in the file, so after commit the file holds only this key.
        // commit writes synchronously and reports success.
        myeditor.clear();
        myeditor.putLong(Key, value);
        boolean isSuccess = myeditor.commit();
        return isSuccess;
    }

    public static boolean AddString(Context context, String XMLName, String Key, String value) {
        SharedPreferences mysharPreferences = context.getSharedPreferences(XMLName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor = mysharPreferences.edit();
        // Same as AddLong: the file keeps only this one key afterwards.
        myeditor.clear();
        myeditor.putString(Key, value);
        boolean isSuccess = myeditor.commit();
        return isSuccess;
    }
}
