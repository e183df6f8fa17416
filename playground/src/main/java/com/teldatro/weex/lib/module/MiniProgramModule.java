/*
 * Exposes MiniProgramHelper to Weex JavaScript, with each method forwarding its arguments straight
 * to a static helper method. The two that need a Context, open and openSecretDoor, take it from
 * mWXSDKInstance.getContext() directly instead of through WXInstanceHelper.
 */
package com.teldatro.weex.lib.module;

import com.teldatro.weex.lib.module.helper.MiniProgramHelper;
import com.teldatro.weex.lib.module.listener.IMpModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class MiniProgramModule extends WXModule implements IMpModule {
    @JSMethod
    @Override
    public void open(String params) {
        MiniProgramHelper.open(mWXSDKInstance.getContext(), params);
    }

    @JSMethod(uiThread = false)
    @Override
    public void getAllMiniProgram(JSCallback jsCallBack) {
        MiniProgramHelper.getAllMiniProgram(jsCallBack);
    }

    @JSMethod(uiThread = false)
    @Override
    public void deleteMiniProgram(String params, JSCallback jsCallBack) {
        MiniProgramHelper.deleteMiniProgram(params, jsCallBack);
    }

    @JSMethod
    @Override
    public void openSecretDoor(String params, JSCallback jsCallback) {
        MiniProgramHelper.openSecretDoor(mWXSDKInstance.getContext(), params, jsCallback);
    }

    /**
     * Returns its value synchronously, which Weex allows only with uiThread = false.
     */
    @JSMethod(uiThread = false)
    @Override
    public Object getDeviceId() {
        return MiniProgramHelper.getDeviceId();
    }

}
