/*
 * Holds one window style and merges a page's style over the global one. getFinalStyle builds a new
 * style field by field through pick. isCustomNavigationBar reads navigationStyle of whichever
 * style it is called on, merged or not.
 */
package com.teldatro.weex.lib.bean.db;

import android.text.TextUtils;

/**
 * Window style of pages.json (global or per page). navigationStyle is "default" or "custom"
 * (the page draws its own bar); statusBarStyle is "white" or "black".
 */
public class PagesStyleBean {
    private String backgroundColor;
    private String navigationStyle;
    private String navigationBarBackgroundColor;
    private String navigationBarTextStyle;
    private String navigationBarTitleText;
    private String navigationBarSubTextStyle;
    private String navigationBarSubTitleText;
    private String statusBarStyle;

    /**
     * This style with every non-empty value of the page's style laid over it; a null page style
     * gives this style.
     */
    public PagesStyleBean getFinalStyle(PagesStyleBean page) {
        // With no page style the global object itself is returned, not a copy, so changing the
        // result changes the global style.
        if (page == null) {
            return this;
        }
        // A fresh object leaves both inputs unchanged by the merge.
        PagesStyleBean result = new PagesStyleBean();
        result.backgroundColor = pick(page.backgroundColor, backgroundColor);
        result.navigationStyle = pick(page.navigationStyle, navigationStyle);
        result.navigationBarBackgroundColor = pick(page.navigationBarBackgroundColor, navigationBarBackgroundColor);
        result.navigationBarTextStyle = pick(page.navigationBarTextStyle, navigationBarTextStyle);
        result.navigationBarTitleText = pick(page.navigationBarTitleText, navigationBarTitleText);
        result.navigationBarSubTextStyle = pick(page.navigationBarSubTextStyle, navigationBarSubTextStyle);
        result.navigationBarSubTitleText = pick(page.navigationBarSubTitleText, navigationBarSubTitleText);
        result.statusBarStyle = pick(page.statusBarStyle, statusBarStyle);
        return result;
    }

    /**
     * TextUtils.isEmpty treats null and "" as unset. So global "Home" with page "" gives "Home",
     * and page "Detail" gives "Detail". A page value of " " counts as set and is kept.
     */
    private static String pick(String own, String global) {
        return TextUtils.isEmpty(own) ? global : own;
    }

    /**
     * This is an exact, case-sensitive match on "custom", so a null or "Custom" style gives false.
     * Calling equals on the literal avoids a NullPointerException.
     */
    public boolean isCustomNavigationBar() {
        return "custom".equals(navigationStyle);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getNavigationStyle() {
        return navigationStyle;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public String getNavigationBarTextStyle() {
        return navigationBarTextStyle;
    }

    public String getNavigationBarTitleText() {
        return navigationBarTitleText;
    }

    public String getNavigationBarSubTextStyle() {
        return navigationBarSubTextStyle;
    }

    public String getNavigationBarSubTitleText() {
        return navigationBarSubTitleText;
    }

    public String getStatusBarStyle() {
        return statusBarStyle;
    }
}
