/*
 * Declares ten page navigation calls from JS, each taking its parameters as one string.
 */
package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Page navigation calls of the "fund" module.
 */
public interface IFundRouterModule {
    void navigateTo(String param, JSCallback callback);

    void redirectTo(String param, JSCallback callback);

    void reLaunch(String param, JSCallback callback);

    /**
     * navigateBack is the only call here without a JSCallback, so it cannot report success or
     * failure to the caller.
     */
    void navigateBack(String params);

    void navigateToMiniProgram(String params, JSCallback callback);

    void navigateToApp(String params, JSCallback callback);

    void redirectToApp(String params, JSCallback callback);

    void switchTab(String param, JSCallback callback);

    void registerPageTag(String params, JSCallback jsCallback);

    void navigateBackPageTag(String params, JSCallback jsCallback);
}
