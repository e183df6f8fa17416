/*
 * Turns a FundRequestBean into an OkHttp request. It checks the URL, copies the headers and places
 * the data according to the method. The call is then enqueued on the shared NetworkClient, and the
 * result reaches HttpListener from OkHttp's callback thread. A bad URL is reported synchronously,
 * before any network work.
 */
package com.teldatro.weex.lib.extend.network;

import android.text.TextUtils;

import com.teldatro.weex.lib.bean.http.FundRequestBean;
import com.teldatro.weex.lib.util.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests with the library's OkHttpClient (NetworkClient). GET data becomes query
 * parameters; other methods send data as the body (strings as they are, anything else as JSON).
 */
public class DefaultFundHttpAdapter implements IFundHttpAdapter {

    @Override
    public void request(FundRequestBean bean, final HttpListener listener) {
        // An empty URL and one HttpUrl cannot parse, e.g. "abc" with no scheme, both become null
        // and fail at once.
        HttpUrl url = TextUtils.isEmpty(bean.getUrl()) ? null : HttpUrl.parse(bean.getUrl());
        if (url == null) {
            listener.onFailure("invalid url");
            return;
        }
        // Defaults to GET and is upper-cased, so "post" becomes POST.
        String method = TextUtils.isEmpty(bean.getMethod()) ? "GET" : bean.getMethod().toUpperCase();
        Request.Builder builder = new Request.Builder();
        // The body type defaults to JSON. A Content-Type header in any letter case overrides it,
        // and the last such header wins.
        String contentType = "application/json";
        if (bean.getHeader() != null) {
            for (Map.Entry<String, String> entry : bean.getHeader().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
                if ("content-type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }
        Object data = bean.getData();
        if ("GET".equals(method) || "HEAD".equals(method)) {
            if (data instanceof Map) {
                HttpUrl.Builder urlBuilder = url.newBuilder();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                    urlBuilder.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                url = urlBuilder.build();
            }
            // OkHttp rejects a body on GET and HEAD, so null is passed.
            builder.method(method, null);
        } else {
            // Null data sends an empty body, because OkHttp requires a non-null body for methods
            // like POST.
            String body = data == null ? "" : data instanceof String ? (String) data : JsonUtil.toJson(data);
            builder.method(method, RequestBody.create(body, MediaType.parse(contentType)));
        }
        NetworkClient.getClient().newCall(builder.url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HashMap<String, String> headers = new HashMap<>();
                // For a repeated header, header(name) keeps only the last value.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                // string() reads and closes the body. The listener is called from OkHttp's worker
                // thread, not the main thread.
                listener.onResponse(response.code(), headers, response.body() == null ? "" : response.body().string());
            }
        });
    }
}
