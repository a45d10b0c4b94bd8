/*
 * Gives lazy access to a single app-private SharedPreferences file through a Cache interface whose
 * getters take the default before the key and whose setters write synchronously. The file handle
 * and one editor are created on the first call to system() and captured by the anonymous Cache, so
 * every later call shares them.
 */
package com.dorvivia.game.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvivia.game.Constants;

public class Preferences {
    
    private static final String SYSTEM_CACHE_NAME = "droid_config";

    /**
     * Created on the first call to system() and then reused for the life of the process.
     */
    private static Cache sCache;

    public static Cache system() {
        if (sCache == null) {
            // The application from Constants must be available on the first call; it is read only
            // once.
            final SharedPreferences sharedPreferences = Constants.getApplication()
                    .getSharedPreferences(SYSTEM_CACHE_NAME, Context.MODE_PRIVATE);
            // One editor serves every setter; since each setter commits straight away, no change
            // is left pending between calls.
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            sCache = new Cache() {
                @Override
                public String getString(String defVal, String key) {
                    // The interface puts the default first, so (defVal, key) is reordered into the
                    // platform's (key, defVal) call.
                    return sharedPreferences.getString(key, defVal);
                }

                @Override
                public boolean setString(String value, String key) {
                    // commit writes synchronously and returns false if the write failed, and that
                    // result is passed back to the caller.
                    return editor.putString(key, value).commit();
                }

                @Override
                public int getInteger(int defVal, String key) {
                    return sharedPreferences.getInt(key, defVal);
                }

                @Override
                public boolean setInteger(int value, String key) {
                    return editor.putInt(key, value).commit();
                }

                @Override
                public long getLong(long defVal, String key) {
                    return sharedPreferences.getLong(key, defVal);
                }

                @Override
                public boolean setLong(long value, String key) {
                    return editor.putLong(key, value).commit();
                }

                @Override
                public float getFloat(float defVal, String key) {
                    return sharedPreferences.getFloat(key, defVal);
                }

                @Override
                public boolean setFloat(float value, String key) {
                    return editor.putFloat(key, value).commit();
                }

                @Override
                public boolean getBoolean(boolean defVal, String key) {
                    return sharedPreferences.getBoolean(key, defVal);
                }

                @Override
                public boolean setBoolean(boolean value, String key) {
                    return editor.putBoolean(key, value).commit();
                }
            };
        }
        return sCache;
    }

    /**
     * Values and defaults come before the key; for example setInteger(5, "level") followed by
     * getInteger(0, "level") returns 5, while getInteger(0, "missing") returns 0.
     */
    public interface Cache {
        String getString(String Default, String key);

        boolean setString(String value, String key);

        int getInteger(int Default, String key);

        boolean setInteger(int value, String key);

        long getLong(long Default, String key);

        boolean setLong(long value, String key);

        float getFloat(float Default, String key);

        boolean setFloat(float value, String key);

        boolean getBoolean(boolean Default, String key);

        boolean setBoolean(boolean value, String key);
    }

}
