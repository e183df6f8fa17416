/*
 * Small device and app helpers: the app's version name (empty if the lookup fails), the OS release
 * string, and opening the dialer.
 */
package com.em.eminsurance.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class FBasePhoneManager {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 打开拨号界面并填好号码，由用户确认呼出
     */
    public static void dialnumber(Activity activity, String number) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; startActivity
        // throws if no app handles tel: URIs.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
