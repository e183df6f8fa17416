/*
 * Implements the storage adapter contract over one private SharedPreferences file. Every method
 * reaches the same file through getPreferences, so a value written by setItem is what getItem,
 * removeItem and keys see.
 */
package com.teldatro.weex.lib.extend.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Storage kept in a private SharedPreferences file, used when the host registers no adapter.
 */
public class DefaultFundStorageAdapter implements IFundStorageAdapter {
    private static final String FILE_NAME = "fund_mp_storage";

    /**
     * Going through the application context gives the same file whatever Context a caller passes.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setItem(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value is readable through getItem
        // at once.
        getPreferences(context).edit().putString(key, value).apply();
    }

    @Override
    public String getItem(Context context, String key) {
        // The null default is what the interface promises for an absent key.
        return getPreferences(context).getString(key, null);
    }

    @Override
    public void removeItem(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    @Override
    public Set<String> keys(Context context) {
        // Returns a new set, so changes a caller makes to it do not reach the store.
        return new HashSet<>(getPreferences(context).getAll().keySet());
    }
}
