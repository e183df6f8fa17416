package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Storage calls of the "fund" module; the Sync forms return their result to the script.
 */
public interface IFundCacheModule {
    void setStorage(String param, JSCallback callback);

    Object setStorageSync(String param);

    void getStorage(String param, JSCallback callback);

    Object getStorageSync(String param);

    void removeStorage(String param, JSCallback callback);

    Object removeStorageSync(String key);

    void clearStorage(String param, JSCallback callback);

    void clearStorageSync(String param);
}
