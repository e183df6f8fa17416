package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Clipboard calls of the "fund" module.
 */
public interface IFundClipboardModule {
    void setClipboardData(String params, JSCallback jsCallback);

    void getClipboardData(String params, JSCallback jsCallback);
}
