/*
 * Declares the event calls JS can make. All six return void, so an implementation can answer only
 * through a JSCallback, and offAll and destroyInstance are given none.
 */
package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Event calls of the "fund" module.
 */
public interface IFundEventModule {
    void emit(String eventName, JSCallback callback);

    void on(String eventName, JSCallback callback);

    void off(String eventName, JSCallback callback);

    void offAll(String param);

    void destroyInstance(String instanceId);

    void postMessageToApp(String params, JSCallback callback);
}
