/*
 * Lends WebViews out and takes them back. getWebView reuses the most recently released idle view,
 * or builds a new one with JavaScript and DOM storage turned on. release detaches a view from its
 * parent, blanks it and keeps it while fewer than two are idle, and destroys any others. Both
 * methods share the idle list under the pool's lock.
 */
package com.teldatro.weex.lib.util.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldatro.weex.lib.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps released WebViews for reuse, so a page need not build a new one each time.
 */
public class WebViewPool {
    private static final int MAX_IDLE = 2;
    private static final WebViewPool sInstance = new WebViewPool();
    private final List<WebView> mIdle = new ArrayList<>();

    public static WebViewPool getInstance() {
        return sInstance;
    }

    public synchronized View getWebView() {
        if (!mIdle.isEmpty()) {
            // Taking from the end gives back the most recently released view without shifting the
            // rest of the list.
            return mIdle.remove(mIdle.size() - 1);
        }
        WebView webView = new WebView(AppContext.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    public synchronized void release(WebLoadParams params) {
        if (params == null || !(params.getWebView() instanceof WebView)) {
            return;
        }
        WebView webView = (WebView) params.getWebView();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // For example, with two views already idle, a third released view is destroyed instead of
        // kept.
        if (mIdle.size() < MAX_IDLE) {
            webView.loadUrl("about:blank");
            mIdle.add(webView);
        } else {
            webView.destroy();
        }
    }
}
