// Stand-in for React Native's com.facebook.react.ReactNativeHost: builds the app's one
// ReactInstanceManager from its packages and bundle source.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSIModulePackage;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    /**
     * Unlike React Native's builder, this ignores getUseDeveloperSupport, getJSMainModuleName,
     * getJSIModulePackage and the TurboModule builder, so the bundle always comes from the asset
     * or file chosen here.
     */
    protected ReactInstanceManager createReactInstanceManager() {
        String file = getJSBundleFile();
        JSBundleLoader loader;
        if (file == null) {
            loader = JSBundleLoader.createAssetLoader(mApplication, "assets://" + getBundleAssetName(), false);
        } else if (file.startsWith("assets://")) {
            loader = JSBundleLoader.createAssetLoader(mApplication, file, false);
        } else {
            loader = JSBundleLoader.createFileLoader(file);
        }
        return new ReactInstanceManager(mApplication, getPackages(), loader);
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        return null;
    }

    protected JSIModulePackage getJSIModulePackage() {
        return null;
    }
}
