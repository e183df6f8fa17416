// Stand-in for the Weex SDK's com.taobao.weex.ui.action.BasicComponentData: a component's ref,
// type and attributes as the page declares them.
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;
    private final Map<String, Object> mAttrs = new HashMap<>();

    public BasicComponentData(String ref, String componentType, Map<String, Object> attrs) {
        mRef = ref;
        mComponentType = componentType;
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }
}
