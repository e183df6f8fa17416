// Stand-in for BindingX's Weex plugin com.alibaba.android.bindingx.plugin.weex.BindingX: register
// puts its module name "bindingx" in the Weex registry. With no script engine there are no
// expressions to bind, so the module exposes no methods.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public class BindingX {

    public static class BindingXModule extends WXModule {
    }

    public static void register() throws WXException {
        WXSDKEngine.registerModule("bindingx", BindingXModule.class);
    }
}
