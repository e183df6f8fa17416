/*
 * Checks whether notifications are enabled through NotificationManagerCompat and reads the package
 * versionCode, returning 0 if the lookup fails.
 */
package com.em.eminsurance.util;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

public class InfoUtils {
    /**
     * 通知栏权限是否开启
     */
    public static boolean checkNotifyPerm(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Returns a boxed int; callers such as InterceptorUtils turn it into text with String.valueOf.
     */
    public static Object getMyVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
