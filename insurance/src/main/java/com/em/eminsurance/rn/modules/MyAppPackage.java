/*
 * Supplies React Native with four native modules and no custom view managers.
 */
package com.em.eminsurance.rn.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers this app's own native modules with React Native.
 */
public class MyAppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds fresh module instances bound to the given context, so no module carries
        // state across React contexts; a new module must be added here to reach JS.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNCommonModule(reactContext));
        modules.add(new CalendarModule(reactContext));
        modules.add(new ImagePickModule(reactContext));
        modules.add(new AwakeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list, so JS can use the modules but gets no native views from this
        // package.
        return Collections.emptyList();
    }
}
