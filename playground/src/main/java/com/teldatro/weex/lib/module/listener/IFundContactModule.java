package com.teldatro.weex.lib.module.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Phone, SMS and contacts calls of the "fund" module.
 */
public interface IFundContactModule {
    void makePhoneCall(String params, JSCallback jcb);

    void sms(String params, JSCallback jcb);

    void contacts(String params, JSCallback jcb);
}
