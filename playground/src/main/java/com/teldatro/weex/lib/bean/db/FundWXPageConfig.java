/*
 * Holds one mini program's page configuration: app id, page list, global style, tab bar and
 * history number. The constructor fixes every value and there are no setters, so a changed
 * configuration needs a new instance. The page list is kept as the same object that was passed in.
 */
package com.teldatro.weex.lib.bean.db;

import java.util.List;

/**
 * Page configuration of the version in use of one mini program, as handed to AppUtil.
 */
public class FundWXPageConfig {
    private String appId;
    private List<PagesInfoBean> pages;
    private PagesStyleBean globalStyle;
    private TabBarBean tabBar;
    private int history;

    public FundWXPageConfig(String appId, List<PagesInfoBean> pages, PagesStyleBean globalStyle, TabBarBean tabBar, int history) {
        this.appId = appId;
        this.pages = pages;
        this.globalStyle = globalStyle;
        this.tabBar = tabBar;
        this.history = history;
    }

    public String getAppId() {
        return appId;
    }

    public List<PagesInfoBean> getPages() {
        return pages;
    }

    public PagesStyleBean getGlobalStyle() {
        return globalStyle;
    }

    public TabBarBean getTabBar() {
        return tabBar;
    }

    public int getHistory() {
        return history;
    }
}
