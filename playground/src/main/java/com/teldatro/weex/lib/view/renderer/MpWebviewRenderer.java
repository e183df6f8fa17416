/*
 * Renders an H5 page by attaching the WebView carried in the load params to the holder's container
 * and reporting success at once. destroy hands the params back to WebViewPool, and the refresh and
 * lifecycle callbacks do nothing.
 */
package com.teldatro.weex.lib.view.renderer;

import com.teldatro.weex.lib.util.webview.WebLoadParams;
import com.teldatro.weex.lib.util.webview.WebViewPool;
import com.teldatro.weex.lib.view.fragment.BasePageRenderer;

/**
 * h5页面渲染器
 */
public class MpWebviewRenderer extends BasePageRenderer {
    protected WebLoadParams mWebViewEntity;

    public MpWebviewRenderer(MpRendererHolder mpRendererHolder, WebLoadParams webLoadParams) {
        super(mpRendererHolder);
        mWebViewEntity = webLoadParams;
    }

    @Override
    public void render() {
        renderWebView();
    }

    @Override
    public void destroy() {
        WebViewPool.getInstance().release(mWebViewEntity);
    }

    @Override
    public void refreshPage() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void renderWebView() {
        // If either the params or the container is null, nothing is attached and the holder
        // receives no callback at all, neither success nor error.
        if (mWebViewEntity != null && getContainer() != null) {
            getContainer().addView(mWebViewEntity.getWebView());
            if (mMpRendererHolder != null) {
                // Both callbacks fire synchronously right after addView, so no page load is
                // awaited before success is reported.
                mMpRendererHolder.onLoadFileComplete();
                mMpRendererHolder.onRenderSuccess();
            }
        }

    }
}
