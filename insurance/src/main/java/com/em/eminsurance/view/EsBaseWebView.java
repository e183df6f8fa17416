/*
 * A WebView with JavaScript and DOM storage turned on, whose client forwards page start, page
 * finish and URL-override calls to one optional listener. Without a listener, pages still load
 * inside the view, since the override then returns false.
 */
package com.em.eminsurance.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 基础WebView：开启JS与本地存储，页面在本控件内打开，加载过程交给OnEsWebViewClientListener
 */
public class EsBaseWebView extends WebView {
    /**
     * May stay null; each callback checks it, and loads that begin before it is set are not
     * forwarded.
     */
    private OnEsWebViewClientListener onEsWebViewClientListener;

    public EsBaseWebView(Context context) {
        super(context);
        init();
    }

    public EsBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (onEsWebViewClientListener != null) {
                    onEsWebViewClientListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onEsWebViewClientListener != null) {
                    onEsWebViewClientListener.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener's answer decides alone: true stops the WebView from loading the
                // URL, false lets it load as usual.
                if (onEsWebViewClientListener != null) {
                    return onEsWebViewClientListener.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }
        });
    }

    public void setOnEsWebViewClientListener(OnEsWebViewClientListener onEsWebViewClientListener) {
        this.onEsWebViewClientListener = onEsWebViewClientListener;
    }
}
