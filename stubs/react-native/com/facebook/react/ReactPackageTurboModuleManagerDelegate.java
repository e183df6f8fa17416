// Stand-in for React Native's com.facebook.react.ReactPackageTurboModuleManagerDelegate (New
// Architecture; this app runs with it off, so nothing builds one).
package com.facebook.react;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactPackageTurboModuleManagerDelegate {
    private final ReactApplicationContext mReactApplicationContext;
    private final List<ReactPackage> mPackages;

    /**
     * Unlike React Native, this constructor never calls initHybrid or maybeLoadOtherSoLibraries,
     * so subclass overrides of them do not run.
     */
    protected ReactPackageTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
        mReactApplicationContext = reactApplicationContext;
        mPackages = packages;
    }

    protected abstract HybridData initHybrid();

    protected synchronized void maybeLoadOtherSoLibraries() {
    }

    public abstract static class Builder {
        protected abstract ReactPackageTurboModuleManagerDelegate build(ReactApplicationContext context, List<ReactPackage> packages);
    }
}
