/*
 * Builds a chart screen: a FrameLayout holding a full-size FundChartWebView with a centred
 * ProgressBar on top, hidden at first. The clients set on the WebView forward page start, page
 * finish and title to whatever OnPageListener is set at that moment, so the listener can be set or
 * swapped after construction. Whether the indicator shows depends on both setLoading and the
 * showLoading switch.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.weex.ui.view.IWebView;

/**
 * A chart page in a FundChartWebView with a loading indicator over it; page events go to the
 * OnPageListener.
 */
public class ChartView {

    private final FrameLayout rootView;
    private final FundChartWebView webView;
    private final ProgressBar loadingView;
    private IWebView.OnPageListener onPageListener;
    /**
     * Gate for the indicator, on by default; setLoading shows it only while this is true.
     */
    private boolean showLoading = true;

    public ChartView(Context context) {
        rootView = new FrameLayout(context);
        webView = new FundChartWebView(context);
        // Added first so the ProgressBar, added after it, draws above the page.
        rootView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        rootView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The field is read on each event, so with no listener set the event is simply
                // dropped.
                if (onPageListener != null) {
                    onPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (onPageListener != null) {
                    // Back and forward state is read from the WebView at the moment the page
                    // finishes.
                    onPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onPageListener != null) {
                    onPageListener.onReceivedTitle(title);
                }
            }
        });
    }

    public View getView() {
        return rootView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnPageListener(IWebView.OnPageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    public void reload() {
        webView.reload();
    }

    /**
     * With showLoading off the indicator never shows.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        if (!showLoading) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setLoading(boolean loading) {
        // Both flags must be true to show it, e.g. setLoading(true) after setShowLoading(false)
        // leaves it GONE.
        loadingView.setVisibility(loading && showLoading ? View.VISIBLE : View.GONE);
    }
}
