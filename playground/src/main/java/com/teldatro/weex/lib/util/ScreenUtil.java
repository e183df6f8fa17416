package com.teldatro.weex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.teldatro.weex.lib.R;

/**
 * Screen sizes and unit conversions.
 */
public class ScreenUtil {
    private static final int TAB_BAR_HEIGHT_DP = 50;

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / metrics().density;
    }

    /**
     * A dimension already resolved to pixels, back in dp.
     */
    public static float dimenToDp(float dimenPx) {
        return px2dp(dimenPx);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getTabBarHeight(Activity activity) {
        return dp2px(TAB_BAR_HEIGHT_DP);
    }

    /**
     * Height left for the page under the status bar and the navigation bar, less the tab bar when
     * the page has one.
     */
    public static int getContainerHeight(Activity activity, boolean hasTabBar) {
        int height = getScreenHeight() - getStatusBarHeight(activity)
                - activity.getResources().getDimensionPixelSize(R.dimen.mp_title_bar_height);
        return hasTabBar ? height - getTabBarHeight(activity) : height;
    }
}
