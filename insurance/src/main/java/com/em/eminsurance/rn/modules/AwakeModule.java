/*
 * Registers a native module named AwakeModule that exposes no methods or constants to JavaScript.
 */
package com.em.eminsurance.rn.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class AwakeModule extends ReactContextBaseJavaModule {
    AwakeModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "AwakeModule";
    }
}
