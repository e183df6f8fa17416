package com.teldatro.weex.lib.module.lifecycle;

import com.teldatro.weex.lib.module.helper.EventHelper;
import com.teldatro.weex.lib.util.WXInstanceHelper;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a page's Weex instance about its lifecycle, as events its script listens to with fund.on:
 * onLoad (with the page parameters), onShow, onReady, onHide, onUnload, onNavigationBack (with
 * the parameters a closed page handed back), onBackPressed and onNavigationBarClick.
 */
public class WeexInstanceHelper {

    private static void send(WXSDKInstance instance, String eventName, Map<String, Object> data) {
        if (instance != null) {
            EventHelper.getInstance().fire(instance, eventName,
                    data == null ? new HashMap<String, Object>() : new HashMap<>(data));
        }
    }

    public static void sendPageParams(WXSDKInstance instance, Map<String, Object> params) {
        send(instance, "onLoad", params);
    }

    public static void sendPageShow(WXSDKInstance instance) {
        if (instance != null) {
            WXInstanceHelper.getInstance().onPageShow(instance);
        }
        send(instance, "onShow", null);
    }

    public static void sendPageReady(WXSDKInstance instance) {
        send(instance, "onReady", null);
    }

    public static void sendPageHide(WXSDKInstance instance) {
        send(instance, "onHide", null);
    }

    /**
     * The instance's listeners are dropped after onUnload.
     */
    public static void sendPageUnload(WXSDKInstance instance) {
        send(instance, "onUnload", null);
        if (instance != null) {
            EventHelper.getInstance().destroyInstance(instance.getInstanceId());
        }
    }

    /**
     * Sent only when there are parameters.
     */
    public static void sendBackParams(WXSDKInstance instance, Map<String, Object> backParams) {
        if (backParams != null && !backParams.isEmpty()) {
            send(instance, "onNavigationBack", backParams);
        }
    }

    public static void onBackPressed(WXSDKInstance instance) {
        send(instance, "onBackPressed", null);
    }

    public static void onNavigationBarClick(WXSDKInstance instance) {
        send(instance, "onNavigationBarClick", null);
    }
}
