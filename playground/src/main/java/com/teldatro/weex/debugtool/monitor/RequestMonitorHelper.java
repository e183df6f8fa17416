/*
 * One static OkHttp interceptor, shared by every client that adds it, appends one line per request
 * to a bounded static list, and getRecords hands out a copy. add and getRecords synchronize on the
 * class, so the log can be read while requests are still being recorded.
 */
package com.teldatro.weex.debugtool.monitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records the requests a client sends (method, url, status or error, time taken), newest last, for
 * the debug panel.
 */
public class RequestMonitorHelper {

    /**
     * When the 51st line arrives the oldest is dropped, so at most 50 remain.
     */
    private static final int MAX_RECORDS = 50;
    private static final LinkedList<String> records = new LinkedList<>();

    private static final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long start = System.currentTimeMillis();
            String line = request.method() + " " + request.url();
            try {
                Response response = chain.proceed(request);
                add(line + " -> " + response.code() + " (" + (System.currentTimeMillis() - start) + "ms)");
                return response;
            } catch (IOException e) {
                add(line + " -> " + e);
                throw e;
            }
        }
    };

    public static Interceptor getInterceptor() {
        return interceptor;
    }

    public static synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    private static synchronized void add(String record) {
        records.add(record);
        if (records.size() > MAX_RECORDS) {
            records.removeFirst();
        }
    }
}
