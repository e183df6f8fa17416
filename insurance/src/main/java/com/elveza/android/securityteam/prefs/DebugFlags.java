package com.elveza.android.securityteam.prefs;

import android.util.Log;

/**
 * Debug switch of the device-information collectors: logs and stack traces only while enabled.
 */
public class DebugFlags {
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
