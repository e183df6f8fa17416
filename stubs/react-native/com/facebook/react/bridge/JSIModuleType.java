// Stand-in for React Native's com.facebook.react.bridge.JSIModuleType.
package com.facebook.react.bridge;

public enum JSIModuleType {
    UIManager
}
