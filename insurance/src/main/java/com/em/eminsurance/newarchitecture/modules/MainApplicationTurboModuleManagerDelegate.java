/*
 * Creates TurboModules through a delegate whose native half is built by initHybrid; the nested
 * Builder is the object the host hands to the runtime. Before modules are created, the app's extra
 * native library is loaded once per process.
 */
package com.em.eminsurance.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {
    /**
     * Static, so the library load happens once per process rather than once per delegate;
     * volatile, so other threads see the flag once it is set.
     */
    private static volatile boolean sIsSoLibraryLoaded;

    protected MainApplicationTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
        super(reactApplicationContext, packages);
    }

    @Override
    protected native HybridData initHybrid();

    /**
     * Implemented in the native library; it answers whether that library can build the named
     * module.
     */
    native boolean canCreateTurboModule(String moduleName);

    @Override
    protected synchronized void maybeLoadOtherSoLibraries() {
        // 确保额外的 .so 库在 Turbo 模块加载之前加载。
        if (!sIsSoLibraryLoaded) {
            SoLoader.loadLibrary("rndemo5_appmodules");
            // The flag is set only after loadLibrary returns, so a load that throws leaves it
            // false and the next call tries again.
            sIsSoLibraryLoaded = true;
        }
    }

    public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
        @Override
        protected MainApplicationTurboModuleManagerDelegate build(
                ReactApplicationContext context, List<ReactPackage> packages) {
            return new MainApplicationTurboModuleManagerDelegate(context, packages);
        }
    }

}
