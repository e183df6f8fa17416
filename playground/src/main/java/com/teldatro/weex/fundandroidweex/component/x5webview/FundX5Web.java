/*
 * Weex web component that replaces the stock WebView with a FundX5WebView built on the X5 WebView.
 * createWebView sets mWebView, and the host view step caches the inner X5 view and registers a JS
 * bridge on it. Every later script, URL load or event is sent through the UI thread. Weex code can
 * push messages to the page through postMessageToWeb.
 */
package com.teldatro.weex.fundandroidweex.component.x5webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.teldatro.weex.lib.extend.x5webview.FundX5WebView;
import com.teldatro.weex.lib.extend.x5webview.IFundWXWeb;
import com.teldatro.weex.lib.manager.ThreadManager;
import com.teldatro.weex.lib.module.FundWebJsInterface;
import com.teldatro.weex.lib.module.manager.WebMessageManager;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXWeb;
import com.taobao.weex.utils.WXUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * 使用X5内核的WebView替换WXWeb中的WebView
 */
public class FundX5Web extends WXWeb implements IFundWXWeb {

    private WebView mX5WebView;

    public FundX5Web(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }


    /**
     * Handles linkTo before the parent sees it and returns true even when the value is not a
     * boolean, so this key is always consumed here.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        if (key.equals("linkTo")) {
            Boolean linkTo = WXUtils.getBoolean(param, null);
            if (linkTo != null) {
                supportLinkedTo(linkTo);
            }
            return true;
        }
        return super.setProperty(key, param);
    }

    /**
     * Relies on mWebView having been created by createWebView, since the cast fails for any other
     * WebView type.
     */
    @WXComponentProp(name = "linkTo")
    public void supportLinkedTo(boolean param) {
        ((FundX5WebView) mWebView).supportLinkTo(param);
    }

    @Override
    protected void createWebView() {
        String baseUrl = null;
        try {
            Uri uri = Uri.parse(WXSDKManager.getInstance().getSDKInstance(getInstanceId()).getBundleUrl());
            String scheme = uri.getScheme();
            String host = uri.getAuthority();
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                baseUrl = scheme + "://" + host;
            }
        } catch (Exception e) {

        }
        mWebView = new FundX5WebView(getContext(), baseUrl);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // Reads the inner X5 view only after the parent call, then registers FundWebJsInterface
        // under the page-visible name fundModule.
        View view = super.initComponentHostView(context);
        mX5WebView = ((FundX5WebView) mWebView).getWebView();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            //仅在API 17及以上注入JS接口
            mX5WebView.addJavascriptInterface(new FundWebJsInterface(this), "fundModule");
        }
        return view;
    }

    /**
     * Re-reads the inner view on the UI thread before using it. Below KitKat the script goes
     * through loadUrl; from KitKat on, evaluateJavascript runs it with no result callback.
     */
    @Override
    public void evaluateJS(final String js) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mX5WebView = ((FundX5WebView) mWebView).getWebView();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mX5WebView.loadUrl(js);
                } else {
                    mX5WebView.evaluateJavascript(js, null);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroys the wrapped FundX5WebView after the parent's own cleanup.
        mWebView.destroy();
    }

    @Override
    public void firePostEvent(final String event, final Map<String, Object> params) {
        // Moves to the UI thread so callers on any thread can fire Weex events.
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fireEvent(event, params);
            }
        });
    }

    @Override
    public void loadUrl(final String pageName) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mX5WebView = ((FundX5WebView) mWebView).getWebView();
                mX5WebView.loadUrl(pageName);
            }
        });
    }

    @JSMethod
    public void postMessageToWeb(Object paramsMap) {
        // Serializes the JS argument to JSON and hands it to WebMessageManager, with this
        // component as the target.
        String params = JsonUtil.toJson(paramsMap);
        WebMessageManager.getInstance().postMessage(this, params);
    }
    
}
