package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Location call of the "fund" module.
 */
public interface IFundLocationModule {
    void getLocation(String paramsStr, JSCallback jCallBack);
}
