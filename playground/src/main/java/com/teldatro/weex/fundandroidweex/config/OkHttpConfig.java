package com.teldatro.weex.fundandroidweex.config;

import com.teldatro.weex.debugtool.MpDebugTool;

import okhttp3.OkHttpClient;

/**
 * The sample's OkHttpClient, handed to the library at start and rebuilt when HTTP-DNS switches
 * addresses, so no pooled connection to the old address is reused.
 */
public class OkHttpConfig {

    private static OkHttpClient client;

    /**
     * Builds a new client, which reports its requests to the debug tool (listed in its panel when
     * the tool is on, debuggable or not).
     */
    public static synchronized void reset(boolean debuggable) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        MpDebugTool.addRequestMonitorInterceptor(builder);
        client = builder.build();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            reset(false);
        }
        return client;
    }
}
