/*
 * Builds an OkHttp interceptor that stamps each request with a version code header and a client
 * type header.
 */
package com.em.eminsurance.util;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class InterceptorUtils {
    /**
     * 给请求加上与OkGo公共参数相同的版本号和客户端类型
     */
    public static Interceptor getBaseInterceptor(Activity activity) {
        // The value is read once when the interceptor is built, so all its requests send the same
        // value; a failed lookup sends "0".
        final String versionCode = String.valueOf(InfoUtils.getMyVersionCode(activity));
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("versionCode", versionCode)
                        .header("clientType", "android")
                        .build());
            }
        };
    }
}
