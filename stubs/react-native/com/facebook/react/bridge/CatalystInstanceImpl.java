// Stand-in for React Native's com.facebook.react.bridge.CatalystInstanceImpl: holds the native
// modules by name and the source of the bundle it was told to load. No JS engine runs.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class CatalystInstanceImpl implements CatalystInstance {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private volatile String mSourceURL;

    public void registerModule(NativeModule module) {
        mNativeModules.put(module.getName(), module);
    }

    void loadScriptFromAssets(String assetURL, boolean loadSynchronously) {
        mSourceURL = assetURL;
    }

    // MainApplication.reloadJSBundle reaches this by reflection.
    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        mSourceURL = sourceURL;
    }

    @Override
    public String getSourceURL() {
        return mSourceURL;
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }
}
