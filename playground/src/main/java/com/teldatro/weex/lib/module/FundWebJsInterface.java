package com.teldatro.weex.lib.module;

import android.webkit.JavascriptInterface;

import com.teldatro.weex.lib.extend.x5webview.IFundWXWeb;
import com.teldatro.weex.lib.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The "fundModule" object a web page inside a Weex web component calls: its messages reach the
 * Weex page as the component's "message" event.
 */
public class FundWebJsInterface {
    private final IFundWXWeb mWeb;

    public FundWebJsInterface(IFundWXWeb web) {
        mWeb = web;
    }

    @JavascriptInterface
    public void postMessage(String data) {
        Map<String, Object> params = new HashMap<>();
        Object parsed = JsonUtil.fromJson(data, Map.class);
        params.put("data", parsed != null ? parsed : data);
        mWeb.firePostEvent("message", params);
    }
}
