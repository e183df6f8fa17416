package com.teldatro.weex.lib.extend.x5webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.ui.view.IWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web view of a Weex web component on the X5 core. Relative urls load against the page's base
 * url; with link-to off, links tapped in the page do not navigate.
 */
public class FundX5WebView implements IWebView {
    private final WebView mWebView;
    private final String mBaseUrl;
    private boolean mLinkTo = true;

    public FundX5WebView(Context context, String baseUrl) {
        mBaseUrl = baseUrl;
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !mLinkTo;
            }
        });
    }

    public void supportLinkTo(boolean linkTo) {
        mLinkTo = linkTo;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public void loadUrl(String url) {
        if (mBaseUrl != null && !TextUtils.isEmpty(url) && Uri.parse(url).getScheme() == null) {
            url = Uri.parse(mBaseUrl).buildUpon().path(url).build().toString();
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }
}
