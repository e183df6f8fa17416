package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Toast, loading, modal and action sheet calls of the "fund" module.
 */
public interface IFundModalModule {
    void showToast(String param, JSCallback callback);

    void hideToast(String id, JSCallback success);

    void showLoading(String param, JSCallback callback);

    void hideLoading(String loadingId, JSCallback callback);

    void showModal(String param, JSCallback callback);

    void showActionSheet(String param, JSCallback callback);
}
