/*
 * Reports whether the OS is below Android 7.0, and derives an integer app version by stripping the
 * dots from the version name.
 */
package com.em.eminsurance.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;

public class VersionUtil {
    /**
     * 系统版本是否过低（Android 7.0以下，RN热更新包无法解压）
     */
    public static boolean judgeSdkInt() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * 与服务端versionNo同一口径：版本名去掉"."，如3.0.0为300；版本名不是数字时用包的versionCode
     */
    public static int getVersionCode(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            try {
                // For example 2.10.1 becomes 2101; a null version name skips to the outer catch
                // and returns 0.
                return Integer.parseInt(info.versionName.replaceAll("\\.", ""));
            } catch (NumberFormatException e) {
                return info.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
