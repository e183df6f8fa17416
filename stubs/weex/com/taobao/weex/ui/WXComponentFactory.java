// Stand-in for the Weex SDK's com.taobao.weex.ui.WXComponentFactory: builds the component class
// registered for the element's type (WXSDKEngine.registerComponent) through the first of the SDK's
// constructor forms the class has: (instance, parent, data), (instance, parent, isLazy, data) or
// (instance, parent, type, isLazy, data). Null for a type nobody registered.
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class WXComponentFactory {

    public static WXComponent newInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        Class<? extends WXComponent> type = WXSDKEngine.getComponentClass(data.getComponentType());
        if (type == null) {
            return null;
        }
        Object[][] forms = {{instance, parent, data}, {instance, parent, false, data},
                {instance, parent, data.getComponentType(), false, data}};
        for (Object[] args : forms) {
            for (Constructor<?> constructor : type.getConstructors()) {
                if (fits(constructor.getParameterTypes(), args)) {
                    try {
                        return (WXComponent) constructor.newInstance(args);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("no component constructor in " + type.getName());
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            boolean fits = types[i] == boolean.class ? args[i] instanceof Boolean
                    : types[i] == WXVContainer.class || types[i].isInstance(args[i]);
            if (!fits) {
                return false;
            }
        }
        return true;
    }
}
