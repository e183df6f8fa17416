/*
 * Each call fetches the file again through AppContext, so every method needs AppContext.init
 * first. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.teldatro.weex.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings, one private SharedPreferences file of the Application (AppContext).
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "fund_playground";

    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key returns defValue. A key saved with another type throws ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Removes every setting in the file.
     */
    public static void clear() {
        // Only this file is emptied; other preference files of the app keep their values.
        getPreferences().edit().clear().apply();
    }
}
