// Stand-in for React Native's com.facebook.soloader.SoLoader: there is no native engine to load on the JVM.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static boolean sInitialized;

    /** Nothing to unpack: only remembers that the app asked. */
    public static void init(Context context, boolean nativeExopackage) {
        sInitialized = true;
    }

    /** Loads through the JVM's own loader; a library that is not there fails as it would on a device. */
    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}
