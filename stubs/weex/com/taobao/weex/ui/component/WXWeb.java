// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXWeb: a web component; the subclass
// creates the IWebView (createWebView), whose view is the host; attribute "src" loads a url.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.IWebView;

public abstract class WXWeb extends WXComponent<View> {
    protected IWebView mWebView;

    public WXWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    protected abstract void createWebView();

    @Override
    protected View initComponentHostView(Context context) {
        createWebView();
        return mWebView.getView();
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        if (url != null && !url.isEmpty() && mWebView != null) {
            mWebView.loadUrl(url);
        }
    }
}
