package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Pop-up page call of the "fund" module.
 */
public interface IFundPopPageModule {
    void presentPage(String params, JSCallback jsCallback);
}
