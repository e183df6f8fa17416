package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * User information and sign-in calls of the "fund" module.
 */
public interface IFundUserModule {
    void getUserInfo(String params, JSCallback jsCallback);

    Object getUserInfoSync(String params);

    void login(String params, JSCallback jsCallback);
}
