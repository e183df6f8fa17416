package com.teldatro.weex.lib.extend.network;

import com.teldatro.weex.lib.util.AppContext;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Cache policies for library requests.
 */
public class NetworkCacheConfig {
    /** Answer from the HTTP cache only, without going to the network. */
    public static final CacheControl FORCE_CACHE = CacheControl.FORCE_CACHE;

    /** Request header marking an answer to keep for FORCE_CACHE reads (the mini-program list). */
    private static final String PRIVATE_CACHE = "private_cache";
    private static Cache sCache;

    /**
     * The client with the library's HTTP cache (one for all clients, in the app's cache dir)
     * keeping only answers to requests marked PRIVATE_CACHE; a client that has a cache already is
     * used as it is.
     */
    static synchronized OkHttpClient withCache(OkHttpClient client) {
        if (client.cache() != null) {
            return client;
        }
        if (sCache == null) {
            sCache = new Cache(new File(AppContext.getContext().getCacheDir(), "fundPlayground_http"), 10L * 1024 * 1024);
        }
        return client.newBuilder()
                .cache(sCache)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return chain.request().header(PRIVATE_CACHE) != null ? response
                                : response.newBuilder().header("Cache-Control", "no-store").build();
                    }
                })
                .build();
    }
}
