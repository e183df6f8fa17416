// Stand-in for React Native's com.facebook.react.bridge.UIManager.
package com.facebook.react.bridge;

public interface UIManager {
}
