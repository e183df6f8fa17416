/*
 * Declares three image calls from JS. Each takes its parameters as one string plus a callback for
 * the answer.
 */
package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Image calls of the "fund" module.
 */
public interface IFundImageModule {
    void chooseImage(String params, JSCallback cb);

    void previewImage(String params, JSCallback jcb);

    void saveImageToPhotosAlbum(String paramsStr, JSCallback jsCallback);
}
