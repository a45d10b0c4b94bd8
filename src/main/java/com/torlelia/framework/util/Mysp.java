/*
 * GetString falls back to "_default_" and GetLong to 0 when a key is missing. Each Add call clears
 * the whole file before putting its one key and commits synchronously, so after any Add the file
 * holds only that key. The Add methods return commit's success flag.
 */
package com.torlelia.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over private SharedPreferences files named by xmlName.
 */
public class Mysp {
    public static String GetString(Context context, String xmlName, String key) {
        // ImeiUtils tests for "_default_" to detect a missing key.
        return GetString(context, xmlName, key, "_default_");
    }

    public static String GetString(Context context, String xmlName, String key, String def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, def);
    }

    public static long GetLong(Context context, String xmlName, String key) {
        return GetLong(context, xmlName, key, 0);
    }

    public static long GetLong(Context context, String xmlName, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }

    public static boolean AddLong(Context context, String xmlName, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // SharedPreferences applies clear before the puts of the same editor, so every other key
        // in the file is removed.
        editor.clear();
        editor.putLong(key, value);
        // commit writes to disk synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static boolean AddString(Context context, String xmlName, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString(key, value);
        return editor.commit();
    }
}
