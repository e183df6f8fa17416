// Stand-in for React Native's com.facebook.react.bridge.JavaScriptContextHolder (a handle to the JS
// engine, which does not exist here).
package com.facebook.react.bridge;

public class JavaScriptContextHolder {
}
