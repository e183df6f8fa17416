/*
 * Maps env type numbers to names. Any value other than 1 or 2, negatives included, counts as
 * release, so getEnvTypeName(7) returns "release".
 */
package com.teldatro.weex.lib.util;

/**
 * Environment types of a mini program: 0 release, 1 develop, 2 trial.
 */
public class EnvTypeUtils {
    private static final int DEV = 1;
    private static final int TRIAL = 2;

    public static boolean isDev(int type) {
        return type == DEV;
    }

    public static boolean isTrial(int type) {
        return type == TRIAL;
    }

    public static String getEnvTypeName(int type) {
        return isDev(type) ? "develop" : isTrial(type) ? "trial" : "release";
    }
}
