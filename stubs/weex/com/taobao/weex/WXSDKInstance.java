// Stand-in for the Weex SDK's com.taobao.weex.WXSDKInstance: one page. render/renderByUrl run no
// JS: on the main thread they hand the render listener a plain empty root view (onViewCreated,
// then onRenderSuccess; the visible listeners hear onAppear first), or onException for an empty
// template/url. Events sent to the page
// (fireGlobalEventCallback, fireEvent) are kept so they can be read back. Modules registered with
// WXSDKEngine are created per instance (getModule) and their @JSMethod methods can be called as
// the page's script would (callModuleMethod), and so can the @JSMethod methods of its components
// (callComponentMethod). Activity lifecycle calls reach the instance's
// modules and components; resume and pause tell the visible listeners onAppear/onDisappear.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnInstanceVisibleListener> mVisibleListeners = new CopyOnWriteArrayList<>();
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final List<WXComponent> mComponents = new CopyOnWriteArrayList<>();
    private final List<Event> mGlobalEvents = new CopyOnWriteArrayList<>();
    private final List<Event> mEvents = new CopyOnWriteArrayList<>();
    private volatile IWXRenderListener mRenderListener;
    private NestedInstanceInterceptor mNestedInstanceInterceptor;
    private volatile String mBundleUrl;
    private View mRootView;
    private volatile boolean mDestroyed;

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }

    /** An event sent to the page: ref is the component's ref, null for a global event. */
    public static class Event {
        public final String ref;
        public final String type;
        public final Map<String, Object> params;

        Event(String ref, String type, Map<String, Object> params) {
            this.ref = ref;
            this.type = type;
            this.params = params;
        }
    }

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId.getAndIncrement());
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    /** The root view handed to the render listener, null before a render. */
    public View getRootView() {
        return mRootView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) {
        mNestedInstanceInterceptor = interceptor;
    }

    public void addOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        if (listener != null && !mVisibleListeners.contains(listener)) {
            mVisibleListeners.add(listener);
        }
    }

    public void removeOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        mVisibleListeners.remove(listener);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(options, template == null || template.isEmpty() ? "template is empty" : null);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
        render(options, url == null || url.isEmpty() ? "url is empty" : null);
    }

    private void render(Map<String, Object> options, final String error) {
        if (options != null && options.get("bundleUrl") != null) {
            mBundleUrl = options.get("bundleUrl").toString();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onException(WXSDKInstance.this, "render_error", error);
                    return;
                }
                mRootView = new FrameLayout(mContext);
                // the new root view appears before the render listener gets it
                for (OnInstanceVisibleListener visibleListener : mVisibleListeners) {
                    visibleListener.onAppear();
                }
                listener.onViewCreated(WXSDKInstance.this, mRootView);
                listener.onRenderSuccess(WXSDKInstance.this, mRootView.getWidth(), mRootView.getHeight());
            }
        });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mGlobalEvents.add(new Event(null, eventName, params));
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        mEvents.add(new Event(ref, type, data));
    }

    public List<Event> getGlobalEvents() {
        return new ArrayList<>(mGlobalEvents);
    }

    public List<Event> getFiredEvents() {
        return new ArrayList<>(mEvents);
    }

    /** The instance's module registered under name, created on first use; null if none is. */
    public WXModule getModule(String name) {
        synchronized (mModules) {
            WXModule module = mModules.get(name);
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(name);
            if (module == null && moduleClass != null) {
                try {
                    module = moduleClass.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create module " + name, e);
                }
                module.setWXSDKInstance(this);
                mModules.put(name, module);
            }
            return module;
        }
    }

    /**
     * Calls the module's @JSMethod method of that name and argument count as the script would: a
     * uiThread method called off the main thread is posted there and returns null.
     */
    public Object callModuleMethod(String moduleName, String methodName, final Object... args) throws WXException {
        final WXModule module = getModule(moduleName);
        if (module == null) {
            throw new WXException("module not registered: " + moduleName);
        }
        for (final Method method : module.getClass().getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod == null || !method.getName().equals(methodName) || method.getParameterTypes().length != args.length) {
                continue;
            }
            if (jsMethod.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(method, module, args);
                    }
                });
                return null;
            }
            return invoke(method, module, args);
        }
        throw new WXException("no @JSMethod " + moduleName + "." + methodName + " taking " + args.length + " arguments");
    }

    /** Calls a component's @JSMethod method of that name and argument count as the script would. */
    public Object callComponentMethod(WXComponent component, String methodName, Object... args) throws WXException {
        for (Method method : component.getClass().getMethods()) {
            if (method.getAnnotation(JSMethod.class) != null && method.getName().equals(methodName)
                    && method.getParameterTypes().length == args.length) {
                return invoke(method, component, args);
            }
        }
        throw new WXException("no @JSMethod " + methodName + " taking " + args.length + " arguments");
    }

    private static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Called by each component built for this instance, so lifecycle calls reach it. */
    public void addComponent(WXComponent component) {
        mComponents.add(component);
    }

    public void removeComponent(WXComponent component) {
        mComponents.remove(component);
    }

    public void onActivityResume() {
        for (OnInstanceVisibleListener listener : mVisibleListeners) {
            listener.onAppear();
        }
    }

    public void onActivityPause() {
        for (OnInstanceVisibleListener listener : mVisibleListeners) {
            listener.onDisappear();
        }
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        synchronized (mModules) {
            for (WXModule module : mModules.values()) {
                module.onActivityDestroy();
            }
        }
        for (WXComponent component : mComponents) {
            component.onActivityDestroy();
        }
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mVisibleListeners.clear();
        for (WXComponent component : mComponents) {
            component.destroy();
        }
        mComponents.clear();
        synchronized (mModules) {
            mModules.clear();
        }
        WXSDKManager.getInstance().remove(this);
    }
}
