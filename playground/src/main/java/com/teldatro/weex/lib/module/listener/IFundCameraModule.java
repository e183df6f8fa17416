package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Code scanning call of the "fund" module.
 */
public interface IFundCameraModule {
    void scanCode(String params, JSCallback jsCallback);
}
