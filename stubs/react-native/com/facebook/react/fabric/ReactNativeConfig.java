// Stand-in for React Native's com.facebook.react.fabric.ReactNativeConfig.
package com.facebook.react.fabric;

public interface ReactNativeConfig {
    ReactNativeConfig DEFAULT_CONFIG = new ReactNativeConfig() {
    };
}
