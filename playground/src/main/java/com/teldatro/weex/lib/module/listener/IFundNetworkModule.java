package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Network type, request and file calls of the "fund" module.
 */
public interface IFundNetworkModule {
    void getNetworkType(String params, JSCallback jsCallback);

    Object getNetworkTypeSync(String params);

    void request(String params, JSCallback jsCallback);

    void uploadFile(String params, JSCallback jsCallback);

    void downloadFile(String params, JSCallback jsCallback);

    void saveFile(String params, JSCallback jsCallback);
}
