/*
 * Keeps the gesture-lock and fingerprint-login switches as booleans in a private preferences file,
 * both false until set.
 */
package com.em.eminsurance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势锁与指纹登录是否开启
 */
public class ThreeLoginUtils {
    private static final String PREFS = "em_three_login";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getLockStatus(Context context) {
        return prefs(context).getBoolean("lock_status", false);
    }

    public static void setLockStatus(Context context, boolean status) {
        // apply() updates memory immediately, so getLockStatus sees the new value right after this
        // returns.
        prefs(context).edit().putBoolean("lock_status", status).apply();
    }

    public static void setTouchidStatus(Context context, boolean status) {
        prefs(context).edit().putBoolean("touchid_status", status).apply();
    }
}
