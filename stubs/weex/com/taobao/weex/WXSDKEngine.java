// Stand-in for the Weex SDK's com.taobao.weex.WXSDKEngine: no JS engine is started; initialize
// keeps the application, and modules and components registered by name can be looked up again
// (WXSDKInstance.getModule creates a registered module bound to an instance).
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new ConcurrentHashMap<>();
    private static volatile boolean sInitialized;

    // The adapters in config are not used: the stand-in loads no bundles or images.
    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null) {
            throw new WXException("Invalid module: " + name);
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || type.isEmpty() || componentClass == null) {
            throw new WXException("Invalid component: " + type);
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return name == null ? null : sModules.get(name);
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return type == null ? null : sComponents.get(type);
    }
}
