// Stand-in for React Native's com.facebook.react.bridge.JSBundleLoader: tells the instance where its
// bundle comes from (the instance records it; no JS runs).
package com.facebook.react.bridge;

import android.content.Context;

public abstract class JSBundleLoader {

    public static JSBundleLoader createAssetLoader(Context context, final String assetUrl, final boolean loadSynchronously) {
        return new JSBundleLoader() {
            @Override
            public String loadScript(CatalystInstanceImpl instance) {
                instance.loadScriptFromAssets(assetUrl, loadSynchronously);
                return assetUrl;
            }
        };
    }

    public static JSBundleLoader createFileLoader(final String fileName) {
        return new JSBundleLoader() {
            @Override
            public String loadScript(CatalystInstanceImpl instance) {
                instance.loadScriptFromFile(fileName, fileName, false);
                return fileName;
            }
        };
    }

    public abstract String loadScript(CatalystInstanceImpl instance);
}
