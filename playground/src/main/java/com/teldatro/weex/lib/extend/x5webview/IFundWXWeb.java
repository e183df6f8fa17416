package com.teldatro.weex.lib.extend.x5webview;

import java.util.Map;

/**
 * A Weex web component the page and the library talk to.
 */
public interface IFundWXWeb {

    /**
     * Runs script in the web page.
     */
    void evaluateJS(String js);

    /**
     * Fires an event from the web page to the Weex page.
     */
    void firePostEvent(String event, Map<String, Object> params);

    void loadUrl(String url);
}
