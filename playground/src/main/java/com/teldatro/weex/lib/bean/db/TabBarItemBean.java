package com.teldatro.weex.lib.bean.db;

/**
 * One tab: the page it shows, its text and its icons (paths inside the bundle).
 */
public class TabBarItemBean {
    private String pagePath;
    private String text;
    private String iconPath;
    private String selectedIconPath;

    public String getPagePath() {
        return pagePath;
    }

    public String getText() {
        return text;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getSelectedIconPath() {
        return selectedIconPath;
    }
}
