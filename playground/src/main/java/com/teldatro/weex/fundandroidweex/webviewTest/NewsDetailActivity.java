/*
 * Shows one news article by taking a WebView from the shared WebViewManager and placing it in this
 * screen's container instead of creating a new one.
 */
package com.teldatro.weex.fundandroidweex.webviewTest;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.teldatro.weex.fundandroidweex.R;

public class NewsDetailActivity extends AppCompatActivity {

    // 新闻Url
    private String newsUrl;
    // Webview所在的容器，通过addView把Webview加入到Activity视图中
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        container = findViewById(R.id.root_view);
        attachWebView();
    }

    private void attachWebView() {
        // The URL comes from the intent extra keyed "111", so the opening screen must put it under
        // that same key; if it is absent, null is passed on.
        newsUrl = getIntent().getStringExtra("111");
        WebView webView = WebViewManager.getInstance().getWebView(newsUrl);
        // Webview如果已有父视图需要先移除，才能放进新的容器里
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // This runs only after the parent check above, so the view has no parent here.
        container.addView(webView);
    }
}
