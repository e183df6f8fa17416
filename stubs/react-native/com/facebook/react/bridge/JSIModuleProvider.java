// Stand-in for React Native's com.facebook.react.bridge.JSIModuleProvider.
package com.facebook.react.bridge;

public interface JSIModuleProvider<T> {
    T get();
}
