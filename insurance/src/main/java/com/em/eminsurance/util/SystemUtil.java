/*
 * Reads and writes the privacy-consent flag and the agreed privacy version in the default
 * preferences, reads package version info, and encodes bitmaps as PNG bytes.
 */
package com.em.eminsurance.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.em.eminsurance.MainApplication;

import java.io.ByteArrayOutputStream;

public class SystemUtil {
    private static final String KEY_YSXY_STATUS = "ysxy_status";
    private static final String KEY_YSBH_VERSION = "user_ysbh_version";

    /**
     * Uses MainApplication.appContext, so the preference methods need it set before they run.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.appContext);
    }

    /**
     * 隐私协议是否已同意
     */
    public static boolean getYSXYStatus() {
        // Defaults to false, so consent counts as not given until setYSXYStatus(true) has been
        // stored.
        return prefs().getBoolean(KEY_YSXY_STATUS, false);
    }

    public static void setYSXYStatus(boolean status) {
        prefs().edit().putBoolean(KEY_YSXY_STATUS, status).apply();
    }

    /**
     * 用户同意的隐私保护版本
     */
    public static void setUserYSBHVersion(String version) {
        prefs().edit().putString(KEY_YSBH_VERSION, version).apply();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed package lookup yields 0 here and "" in getVersionName rather than an exception.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; the bitmap must not be
        // null.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
