package com.teldatro.weex.lib.util.webview;

import android.view.View;

/**
 * What a web page renderer shows: a web view (from WebViewPool) with its page loaded.
 */
public class WebLoadParams {
    private final View mWebView;

    public WebLoadParams(View webView) {
        mWebView = webView;
    }

    public View getWebView() {
        return mWebView;
    }
}
