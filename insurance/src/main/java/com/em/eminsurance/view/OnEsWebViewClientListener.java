/*
 * Callbacks EsBaseWebView forwards from its client; shouldOverrideUrlLoading returning true keeps
 * the WebView from loading the URL.
 */
package com.em.eminsurance.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * EsBaseWebView的页面加载回调
 */
public interface OnEsWebViewClientListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
