/*
 * Test screen that builds an X5 web view, loads a bundled asset page into it and, once that page
 * has finished loading, runs a script against it. createWebView configures the view and starts the
 * load before returning it. onCreate then installs the client that injects the script, inflates
 * the layout and adds the view to the root container.
 */
package com.teldatro.weex.fundandroidweex;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class WebViewTestActivity extends AppCompatActivity {
    /**
     * Script text that calls the page-defined functions setCssToHead and $gwx and then dispatches
     * a generateFuncReady event, so it only works on a page that defines them.
     */
    public static final String INJECT_SCRIPT = "setCssToHead([\".\",[1],\"content { text-align: center; height: \",[0,400],\"; }\\n.\",[1],\"logo { height: \",[0,200],\"; width: \",[0,200],\"; margin-top: \",[0,200],\"; }\\n.\",[1],\"title { font-size: \",[0,36],\"; color: #8f8f94; }\\n\",],undefined,{path:\"./pages/index/index.wxss\"})();\ndocument.dispatchEvent(new CustomEvent(\"generateFuncReady\", { detail: { generateFunc: $gwx('./pages/index/index.wxml') } }));";

    private ViewGroup rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = createWebView();

        // Path to index.js at the root of external storage, wrapped into a callApp call string.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "index.js";
        String injectScript = "callApp('" + filePath + "')";
        // createWebView has already started loading the asset page; the script needs the page's
        // functions, so it runs once that load has finished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs the same script text as INJECT_SCRIPT through a javascript: URL; this fires
                // on every finished page load, not only the first one.
                webView.loadUrl("javascript:setCssToHead([\".\",[1],\"content { text-align: center; height: \",[0,400],\"; }\\n.\",[1],\"logo { height: \",[0,200],\"; width: \",[0,200],\"; margin-top: \",[0,200],\"; }\\n.\",[1],\"title { font-size: \",[0,36],\"; color: #8f8f94; }\\n\",],undefined,{path:\"./pages/index/index.wxss\"})();\n" +
                        "document.dispatchEvent(new CustomEvent(\"generateFuncReady\", { detail: { generateFunc: $gwx('./pages/index/index.wxml') } }));");
            }
        });

        setContentView(R.layout.activity_web_view_test);

        rootView = findViewById(R.id.root_view);

        rootView.addView(webView);
    }

    private WebView createWebView() {
        WebView webView = new WebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // configure the X5 web settings
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used even when stale, and the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // These file access settings let the local asset page load other local files and reach any
        // origin from file URLs.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Neither form data nor passwords are stored by the web view.
        webSettings.setSaveFormData(false);

        webSettings.setSavePassword(false);
        webSettings.setDatabaseEnabled(true);

        // The asset page load starts here, before the view is returned; onCreate injects the
        // script when it has finished.
        webView.loadUrl("file:///android_asset/uni_test/__uniappview.html");

        return webView;
    }
}
