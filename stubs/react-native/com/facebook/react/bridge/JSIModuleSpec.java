// Stand-in for React Native's com.facebook.react.bridge.JSIModuleSpec.
package com.facebook.react.bridge;

public interface JSIModuleSpec {
    JSIModuleType getJSIModuleType();

    JSIModuleProvider<?> getJSIModuleProvider();
}
