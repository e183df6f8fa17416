/*
 * Declares seven navigation bar calls from JS. Each takes a parameter string and a JSCallback and
 * returns nothing. Contrast IFundNavBarSetter, whose methods receive parsed beans instead of raw
 * strings.
 */
package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Navigation bar calls of the "fund" module.
 */
public interface IFundNavBarModule {
    void setNavigationBarTitle(String params, JSCallback jsCallback);

    void setNavigationBarColor(String params, JSCallback jsCallback);

    void showNavigationBarLoading(String params, JSCallback jsCallback);

    void hideNavigationBarLoading(String params, JSCallback jsCallback);

    void setNavigationBarLeftItem(String params, JSCallback jsCallback);

    void setNavigationBarRightItem(String params, JSCallback jsCallback);

    void setNavigationBar(String params, JSCallback jsCallback);
}
