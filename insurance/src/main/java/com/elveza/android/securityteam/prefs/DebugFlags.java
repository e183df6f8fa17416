package com.elveza.android.securityteam.prefs;

import android.util.Log;

/**
 * Debug output switch of the collectors; off in the app.
 */
public class DebugFlags {
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
