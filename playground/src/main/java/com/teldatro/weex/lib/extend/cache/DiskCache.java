/*
 * Stores each value under its key plus a long entry under key + "#expire". That entry holds the
 * absolute time in millis after which getString stops returning the value. One instance is created
 * lazily over the application context and shared by all callers.
 */
package com.teldatro.weex.lib.extend.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldatro.weex.lib.util.JsonUtil;

/**
 * Values kept on disk as JSON, optionally for a limited time.
 */
public class DiskCache {
    private static final String FILE = "mp_disk_cache";
    private static final String EXPIRE_SUFFIX = "#expire";
    private static DiskCache sInstance;

    private final SharedPreferences mPreferences;

    private DiskCache(Context context) {
        mPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DiskCache get(Context context) {
        if (sInstance == null) {
            sInstance = new DiskCache(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * @param lifetimeMillis how long the value stays readable, null for ever
     */
    public void put(String key, Object value, Long lifetimeMillis) {
        // Both entries go in one edit so they are written together. With a lifetime of 60000 at
        // time T the expiry is T+60000; null stores Long.MAX_VALUE, which the read check never
        // exceeds.
        mPreferences.edit()
                .putString(key, value instanceof String ? (String) value : JsonUtil.toJson(value))
                .putLong(key + EXPIRE_SUFFIX, lifetimeMillis == null ? Long.MAX_VALUE : System.currentTimeMillis() + lifetimeMillis)
                .apply();
    }

    public String getString(String key, String defaultValue) {
        // A key with no expiry entry counts as live. Expired values are not deleted, only hidden
        // behind defaultValue.
        if (mPreferences.getLong(key + EXPIRE_SUFFIX, Long.MAX_VALUE) < System.currentTimeMillis()) {
            return defaultValue;
        }
        return mPreferences.getString(key, defaultValue);
    }
}
