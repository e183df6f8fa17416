package com.teldatro.weex.lib.module.manager;

import com.teldatro.weex.lib.extend.x5webview.IFundWXWeb;

/**
 * Delivers a Weex page's message to the web page in its web component as a window "message" event.
 */
public class WebMessageManager {
    private static final WebMessageManager sInstance = new WebMessageManager();

    public static WebMessageManager getInstance() {
        return sInstance;
    }

    /**
     * @param params the message as JSON
     */
    public void postMessage(IFundWXWeb web, String params) {
        web.evaluateJS("javascript:window.dispatchEvent(new MessageEvent('message', {data: " + params + "}))");
    }
}
