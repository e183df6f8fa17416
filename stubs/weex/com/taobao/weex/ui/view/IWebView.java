// Stand-in for the Weex SDK's com.taobao.weex.ui.view.IWebView: the web view a WXWeb hosts.
package com.taobao.weex.ui.view;

import android.view.View;

public interface IWebView {
    View getView();

    void loadUrl(String url);

    void destroy();

    interface OnPageListener {
        void onPageStart(String url);

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);

        void onReceivedTitle(String title);
    }
}
