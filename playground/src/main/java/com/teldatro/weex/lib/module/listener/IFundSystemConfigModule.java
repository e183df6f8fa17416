package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * System information calls of the "fund" module.
 */
public interface IFundSystemConfigModule {
    void getSystemInfo(String params, JSCallback jsCallback);

    Object getSystemInfoSync(String params);
}
