package com.teldatro.weex.lib.extend.network;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient the library sends all its requests with (the host's, from init).
 */
public class NetworkClient {
    private static OkHttpClient sClient;

    /**
     * A null client is ignored. The flag is the caller's (debuggable in init, enableHttps in
     * resetOkHttpClient); the client is used as given either way, with the list cache added
     * (NetworkCacheConfig) when it has no cache.
     */
    public static synchronized void setClient(OkHttpClient client, boolean flag) {
        if (client != null) {
            sClient = NetworkCacheConfig.withCache(client);
        }
    }

    /**
     * Falls back to a plain client when none has been set yet.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
