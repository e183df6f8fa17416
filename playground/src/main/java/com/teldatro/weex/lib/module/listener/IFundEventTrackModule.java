package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Monitor reporting call of the "fund" module.
 */
public interface IFundEventTrackModule {
    void reportMonitor(String param, JSCallback jsCallback);
}
