package com.teldatro.weex.lib.extend.cache;

import android.content.Context;

import java.util.Set;

/**
 * Key-value store behind the mini programs' storage calls (see CacheManager). Values are JSON
 * strings.
 */
public interface IFundStorageAdapter {
    void setItem(Context context, String key, String value);

    /**
     * @return the stored value, or null when the key is absent
     */
    String getItem(Context context, String key);

    void removeItem(Context context, String key);

    Set<String> keys(Context context);
}
