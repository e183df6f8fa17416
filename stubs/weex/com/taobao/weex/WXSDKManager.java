// Stand-in for the Weex SDK's com.taobao.weex.WXSDKManager: the live WXSDKInstances by id.
package com.taobao.weex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only the instances by id, none of Weex's bridge, render or adapter managers.
 */
public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    void add(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void remove(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}
