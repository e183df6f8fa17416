/*
 * Builds OkGo request parameters from a map, optionally adding a timestamp and an MD5 signature
 * over all sorted pairs.
 */
package com.em.eminsurance.util;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

/**
 * 请求参数签名
 */
public class SignUtil {
    /**
     * 返回map中的参数；needSign时再加timestamp，以及按键名排序后"k=v&..."拼接串的MD5作为sign
     */
    public static HttpParams getParams(Context context, Map<String, String> map, boolean needSign) {
        TreeMap<String, String> sorted = new TreeMap<>(map);
        if (needSign) {
            // The timestamp is added before the string is built, so it is signed too; an existing
            // timestamp key is replaced.
            sorted.put("timestamp", String.valueOf(System.currentTimeMillis()));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
            // For a=1,b=2 the signed text is a=1&b=2&timestamp=T& with the trailing ampersand,
            // hashed to 32 lowercase hex characters.
            sorted.put("sign", ByteString.encodeUtf8(sb.toString()).md5().hex());
        }
        HttpParams params = new HttpParams();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }
}
