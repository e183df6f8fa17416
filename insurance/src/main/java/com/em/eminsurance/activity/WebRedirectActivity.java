/*
 * Loads the source URL in a WebView and watches each navigation in shouldOverrideUrlLoading. The
 * first URL that starts with the target prefix ends the screen with result 202, carrying jsString
 * and that URL. The toolbar shows the "title" extra and hides its right button. Back steps through
 * the page history before it leaves without a result.
 */
package com.em.eminsurance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.em.eminsurance.R;
import com.em.eminsurance.view.EsBaseWebView;
import com.em.eminsurance.view.OnEsWebViewClientListener;

/**
 * 打开sourceURLString，页面跳转到以targetURLString开头的地址时不再加载，
 * 返回结果202，extra "key" 为jsString、"url" 为该地址，由调用方回调H5
 */
public class WebRedirectActivity extends AppCompatActivity {
    private EsBaseWebView webView;
    private String targetUrl;
    private String jsString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_redirect);
        targetUrl = getIntent().getStringExtra("targetURLString");
        jsString = getIntent().getStringExtra("jsString");
        ((TextView) findViewById(R.id.tv_bar_center)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.right_btn).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = new EsBaseWebView(this);
        webView.setOnEsWebViewClientListener(new OnEsWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (targetUrl != null && url.startsWith(targetUrl)) {
                    setResult(202, new Intent().putExtra("key", jsString).putExtra("url", url));
                    finish();
                    // Returning true stops the WebView from loading the matched URL after the
                    // screen closes.
                    return true;
                }
                // False lets the WebView load every other URL itself.
                return false;
            }
        });
        ((FrameLayout) findViewById(R.id.web_frame)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("sourceURLString"));
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button closes at once, but the system Back goes back through the page
        // history first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
