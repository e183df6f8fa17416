// Stand-in for the Weex SDK's com.taobao.weex.common.WXModule: a module instance is created per
// WXSDKInstance (WXSDKInstance.getModule) and bound to it through mWXSDKInstance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    protected WXSDKInstance mWXSDKInstance;

    public void setWXSDKInstance(WXSDKInstance instance) {
        mWXSDKInstance = instance;
    }

    public void onActivityDestroy() {
    }
}
