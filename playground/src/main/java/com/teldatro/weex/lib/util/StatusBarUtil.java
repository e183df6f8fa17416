package com.teldatro.weex.lib.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icon style: "white" gives light icons, any other style dark ones (Android M and up).
 */
public class StatusBarUtil {

    public static void setStatusBarStyle(Activity activity, String style) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if ("white".equals(style)) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
