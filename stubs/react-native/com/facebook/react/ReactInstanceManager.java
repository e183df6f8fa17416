// Stand-in for React Native's com.facebook.react.ReactInstanceManager: creates the React context
// with the native modules of the registered packages and "loads" the bundle (records its source; no
// JS runs). Listeners hear of a new context on the main thread, after the call that created it.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike React Native, which builds the context on a background thread,
 * recreateReactContextInBackground builds it synchronously on the caller's thread and only posts
 * the listener callbacks.
 */
public class ReactInstanceManager {

    /** Older name of {@link com.facebook.react.ReactInstanceEventListener}. */
    public interface ReactInstanceEventListener extends com.facebook.react.ReactInstanceEventListener {
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private JSBundleLoader mBundleLoader;
    private final List<com.facebook.react.ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, JSBundleLoader bundleLoader) {
        mApplicationContext = applicationContext;
        mPackages = packages;
        mBundleLoader = bundleLoader;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /**
     * React Native asserts this runs only once; here a second call simply rebuilds the context.
     */
    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        recreateReactContextInBackground();
    }

    public synchronized void recreateReactContextInBackground() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        final ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        CatalystInstanceImpl catalystInstance = new CatalystInstanceImpl();
        context.initializeWithInstance(catalystInstance);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                catalystInstance.registerModule(module);
            }
        }
        mBundleLoader.loadScript(catalystInstance);
        mCurrentReactContext = context;
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (com.facebook.react.ReactInstanceEventListener listener : mListeners) {
                    listener.onReactContextInitialized(context);
                }
            }
        });
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void addReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * React Native caches the view managers; this stub asks every package again on each call.
     */
    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext context) {
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        return viewManagers;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * The activity is ignored here; React Native asserts it is the current activity.
     */
    public void onHostPause(Activity activity) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
