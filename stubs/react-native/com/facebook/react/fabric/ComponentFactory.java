// Stand-in for React Native's com.facebook.react.fabric.ComponentFactory (New Architecture, unused
// while it is off).
package com.facebook.react.fabric;

public class ComponentFactory {
}
