/*
 * Wraps device-identifier lookups from FBaseDevId and FBaseIdManger in static methods. getEUID,
 * getUniqueId and getUniqueIdUnConfused catch any exception thrown by the lookup, print its stack
 * trace, and return an empty string instead. The other three methods pass the call straight
 * through with no handling, so their exceptions reach the caller.
 */
package com.em.eminsurance.util;

import android.content.Context;

import com.em.eminsurance.base.FBaseDevId;
import com.em.eminsurance.base.FBaseIdManger;

public class FBaseIdUtil {
    public static String getEUID(Context context) {
        try {
            return FBaseDevId.getEUID(context);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getEMAndroidID(Context context) {
        return FBaseIdManger.getEMAndroidID(context);
    }

    public static String getInstanceID(Context context) {
        return FBaseIdManger.getEMInstanceID(context);
    }

    @Deprecated
    public static String getIMEI(Context context) {
        return FBaseIdManger.getIMEI(context);
    }

    public static String getIMEICompat(Context context) {
        return FBaseIdManger.getIMEICompat(context);
    }

    public static String getUniqueId(Context context) {
        String unique = null;
        try {
            unique = FBaseDevId.getUniqueId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from the lookup, or the null left behind when it threw, becomes an empty string,
        // so this method never returns null.
        if (unique == null) unique = "";
        return unique;
    }

    public static String getUniqueIdUnConfused(Context context) {
        String unique = null;
        try {
            unique = FBaseDevId.getUniqueIdUnConfused(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unique == null) unique = "";
        return unique;
    }


}
