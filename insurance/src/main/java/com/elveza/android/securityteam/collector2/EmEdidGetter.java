/*
 * Reads the "EMEdid" value from Settings.System only when the app holds WRITE_SETTINGS and
 * SecurityUtils.isSdkAbove(22) reports false; otherwise, or on any exception, returns "".
 */
package com.elveza.android.securityteam.collector2;

import android.content.Context;
import android.provider.Settings;

import com.elveza.android.securityteam.prefs.SecurityUtils;

/**
 * em-edid数据采集类
 */
public class EmEdidGetter {
    /**
     * em-edid获取
     *
     * @param context Context
     * @return em-edid
     */
    public static String getEmEdid(Context context) {
        String emEdid = "";

        try {
            if (SecurityUtils.hasPermission(context, android.Manifest.permission.WRITE_SETTINGS)) {
                if (!SecurityUtils.isSdkAbove(22)) {
                    emEdid = Settings.System.getString(context.getContentResolver(), "EMEdid");
                }
            }
        } catch (Throwable throwable) {
        }

        return emEdid;
    }
}
