// Stand-in for OkGo's com.lzy.okgo.interceptor.HttpLoggingInterceptor: logs each exchange to a
// java.util.logging Logger at the colour level, in as much detail as the print level asks.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            logger.log(colorLevel, request.headers().toString());
        }
        // Any body that is not multipart is logged as UTF-8 here, while OkGo's logs only bodies
        // with text content types.
        if (level == Level.BODY && request.body() != null && !(request.body() instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(colorLevel, buffer.readUtf8());
        }
        long start = System.nanoTime();
        // A failed call throws here with no log line, while OkGo's logs the failure first.
        Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + " " + response.request().url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level != Level.BASIC) {
            logger.log(colorLevel, response.headers().toString());
        }
        if (level == Level.BODY) {
            logger.log(colorLevel, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
