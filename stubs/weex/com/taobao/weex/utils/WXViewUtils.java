// Stand-in for the Weex SDK's com.taobao.weex.utils.WXViewUtils: converts between Weex units (the
// page is viewport units wide) and real pixels of the screen width; in multi-window mode the
// width the activity reports is used instead of the display's.
package com.taobao.weex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

public class WXViewUtils {
    private static volatile int sMultiWindowWidth;

    public static void onMultiWindowModeChanged(boolean isInMultiWindowMode, int screenWidthPx) {
        sMultiWindowWidth = isInMultiWindowMode ? screenWidthPx : 0;
    }

    private static int getScreenWidth() {
        return sMultiWindowWidth > 0 ? sMultiWindowWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics().heightPixels;
    }

    public static float getRealPxByWidth(float weexPx, int viewportWidth) {
        return weexPx * getScreenWidth() / viewportWidth;
    }

    public static float getWeexPxByReal(float realPx, int viewportWidth) {
        return realPx * viewportWidth / getScreenWidth();
    }

    /** Height of the instance's root view once laid out; before that, the screen height. */
    public static int getWeexHeight(String instanceId) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        View root = instance == null ? null : instance.getRootView();
        if (root != null && root.getHeight() > 0) {
            return root.getHeight();
        }
        return getScreenHeight(instance == null ? null : instance.getContext());
    }
}
