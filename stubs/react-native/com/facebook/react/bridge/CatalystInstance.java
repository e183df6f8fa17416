// Stand-in for React Native's com.facebook.react.bridge.CatalystInstance.
package com.facebook.react.bridge;

public interface CatalystInstance {
    /** The bundle last loaded (recorded only: no JS runs). */
    String getSourceURL();

    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);

    NativeModule getNativeModule(String moduleName);
}
