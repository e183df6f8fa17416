package com.teldatro.weex.lib.extend.network;

import okhttp3.CacheControl;

/**
 * Cache policies for library requests.
 */
public class NetworkCacheConfig {
    /** Answer from the HTTP cache only, without going to the network. */
    public static final CacheControl FORCE_CACHE = CacheControl.FORCE_CACHE;
}
