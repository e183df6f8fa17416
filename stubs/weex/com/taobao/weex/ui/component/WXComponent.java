// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXComponent: a page element owning one
// host view. createView builds the host (initComponentHostView); updateProperties hands each
// attribute to setProperty, which by default calls the @WXComponentProp setter of that name;
// fireEvent sends the event to the instance, which keeps it.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public static class MeasureOutput {
        public int width;
        public int height;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
        if (mInstance != null) {
            mInstance.addComponent(this);
        }
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        if (mHost == null) {
            createViewImpl();
        }
    }

    protected void createViewImpl() {
        mHost = initComponentHostView(getContext());
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.getRef();
    }

    public Map<String, Object> getAttrs() {
        return mBasicComponentData == null ? null : mBasicComponentData.getAttrs();
    }

    public int getAbsoluteX() {
        return locationInWindow()[0];
    }

    public int getAbsoluteY() {
        return locationInWindow()[1];
    }

    private int[] locationInWindow() {
        int[] location = new int[2];
        if (mHost != null) {
            mHost.getLocationInWindow(location);
        }
        return location;
    }

    /** The page sets attributes: each is kept in the attributes and handed to setProperty. */
    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (getAttrs() != null) {
                getAttrs().put(entry.getKey(), entry.getValue());
            }
            setProperty(entry.getKey(), entry.getValue());
        }
    }

    /** Calls the one-argument @WXComponentProp setter named key; false if none takes the value. */
    protected boolean setProperty(String key, Object param) {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(key) || method.getParameterTypes().length != 1) {
                continue;
            }
            Object value = convert(method.getParameterTypes()[0], param);
            if (value == null && method.getParameterTypes()[0].isPrimitive()) {
                return false;
            }
            try {
                method.invoke(this, value);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        return false;
    }

    private static Object convert(Class<?> type, Object value) {
        if (type == String.class) {
            return WXUtils.getString(value, null);
        } else if (type == int.class || type == Integer.class) {
            return WXUtils.getInteger(value, null);
        } else if (type == boolean.class || type == Boolean.class) {
            return WXUtils.getBoolean(value, null);
        } else if (type == float.class || type == Float.class) {
            return WXUtils.getFloat(value, null);
        }
        return type.isInstance(value) ? value : null;
    }

    protected MeasureOutput measure(int width, int height) {
        MeasureOutput output = new MeasureOutput();
        output.width = width;
        output.height = height;
        return output;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) {
            mInstance.fireEvent(getRef(), type, params);
        }
    }

    public void onActivityDestroy() {
    }

    /**
     * In this stub destroy only removes the component from its instance and leaves the host view
     * as it is, unlike the SDK's WXComponent, whose destroy also releases the host view and the
     * component's events.
     */
    public void destroy() {
        if (mInstance != null) {
            mInstance.removeComponent(this);
        }
    }
}
