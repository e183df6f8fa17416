// Stand-in for React Native's com.facebook.react.fabric.CoreComponentsRegistry (New Architecture,
// unused while it is off).
package com.facebook.react.fabric;

public class CoreComponentsRegistry {
    private CoreComponentsRegistry() {
    }

    public static CoreComponentsRegistry register(ComponentFactory componentFactory) {
        return new CoreComponentsRegistry();
    }
}
