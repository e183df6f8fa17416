/*
 * Static checks of the running API level against Android Q (29), M (23) and O (26), each true on
 * that release or any later one.
 */
package com.em.eminsurance.util;

import android.os.Build;

public class FBuidVersionUtil {
    public static boolean isAtLeastQ(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    public static boolean isAtLeastM(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
    public static boolean isAtLeastO(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

}
