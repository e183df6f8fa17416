package com.em.eminsurance.base;

import android.util.Log;

import com.em.eminsurance.MainApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends native events to the React Native side.
 */
public class RNHelper {

    /**
     * Emits {@code event} with {@code data} through RCTDeviceEventEmitter. Dropped while no React
     * context exists yet.
     */
    public static void sendMessageToRn(String event, String data) {
        ReactContext reactContext = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext == null) {
            Log.d("RNHelper", "no React context, event dropped: " + event);
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
    }
}
