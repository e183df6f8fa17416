/*
 * Passes a Fabric ComponentFactory to native code so the app's own components can be registered on
 * it; fabricjni is loaded once, when the class initializes.
 */
package com.em.eminsurance.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

public class MainComponentsRegistry {
    static {
        SoLoader.loadLibrary("fabricjni");
    }

    private final HybridData mHybridData;

    private MainComponentsRegistry(ComponentFactory componentFactory) {
        // The HybridData keeps the native peer alive for as long as this registry object lives.
        mHybridData = initHybrid(componentFactory);
    }

    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }

    private native HybridData initHybrid(ComponentFactory componentFactory);
}
