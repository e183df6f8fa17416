package com.teldatro.weex.fundandroidweex.webviewTest;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedList;

/**
 * Keeps WebViews created ahead of time, so a news page opens in a WebView that is already set up.
 */
public class WebViewManager {

    private static WebViewManager instance;

    private final LinkedList<WebView> pool = new LinkedList<>();
    private Context context;

    public static synchronized WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    /**
     * Fills the pool up to count WebViews.
     */
    public void preload(Context context, int count) {
        this.context = context.getApplicationContext();
        while (pool.size() < count) {
            pool.add(create());
        }
    }

    /**
     * A pooled WebView (a new one when the pool is empty) loading the url.
     */
    public WebView getWebView(String url) {
        WebView webView = pool.isEmpty() ? create() : pool.removeFirst();
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    private WebView create() {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
