/*
 * Stores login details in a private preferences file: loginSuccess writes the customer number and
 * token together in one edit, and getUserKey reads the customer number back.
 */
package com.em.eminsurance.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息：H5登录成功后保存的客户号与令牌
 */
public class LoginUtils {
    private static final String PREFS = "em_login";

    public static void loginSuccess(Activity activity, String customerNo, String accessToken) {
        // apply() makes both values visible to getUserKey at once while the disk write happens in
        // the background.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("customerNo", customerNo)
                .putString("accessToken", accessToken)
                .apply();
    }

    /**
     * 当前登录的客户号，未登录为""
     */
    public static String getUserKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getString("customerNo", "");
    }
}
