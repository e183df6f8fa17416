/*
 * Declares five mini-program management calls. open gets no callback, and getDeviceId alone hands
 * back its answer directly instead of through a callback.
 */
package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Calls of the "mp" (mini-program management) module.
 */
public interface IMpModule {
    void open(String params);

    void getAllMiniProgram(JSCallback jsCallBack);

    void deleteMiniProgram(String params, JSCallback jsCallBack);

    void openSecretDoor(String params, JSCallback jsCallback);

    Object getDeviceId();
}
