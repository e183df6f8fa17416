package com.teldatro.weex.lib.util.webview;

import android.view.View;
import android.webkit.WebView;

/**
 * A web page to show: its URL and the pooled WebView loading it.
 */
public class WebLoadParams {
    private final String mUrl;
    private final WebView mWebView;

    public WebLoadParams(String url) {
        mUrl = url;
        mWebView = (WebView) WebViewPool.getInstance().getWebView();
        mWebView.loadUrl(url);
    }

    public String getUrl() {
        return mUrl;
    }

    public View getWebView() {
        return mWebView;
    }
}
