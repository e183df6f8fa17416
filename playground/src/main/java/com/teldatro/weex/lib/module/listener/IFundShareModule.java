package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Share calls of the "fund" module.
 */
public interface IFundShareModule {
    void registerShare(String params, JSCallback jsCallback);

    void showShare(String params, JSCallback jsCallback);
}
