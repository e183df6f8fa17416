/*
 * Maps a bundle's page configuration and turns its nested parts into JSON text for storage. Gson
 * fills appId, pages, globalStyle and tabBar, while the transient fields are set through setters.
 * The three get...String methods return the nested values as JSON strings.
 */
package com.teldatro.weex.lib.bean.db;

import com.google.gson.Gson;

import java.util.List;

/**
 * pages.json of a mini program bundle, and its row in the pages tables (pages, globalStyle and
 * tabBar are stored as JSON text).
 */
public class MiniPagesEntity {
    private String appId;
    /**
     * autoId and history are transient, so Gson neither reads nor writes them; both stay 0 until
     * their setters run.
     */
    private transient int autoId;
    private transient int history;
    private List<PagesInfoBean> pages;
    private PagesStyleBean globalStyle;
    private TabBarBean tabBar;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public List<PagesInfoBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesInfoBean> pages) {
        this.pages = pages;
    }

    public PagesStyleBean getGlobalStyle() {
        return globalStyle;
    }

    public void setGlobalStyle(PagesStyleBean globalStyle) {
        this.globalStyle = globalStyle;
    }

    public TabBarBean getTabBar() {
        return tabBar;
    }

    public void setTabBar(TabBarBean tabBar) {
        this.tabBar = tabBar;
    }

    public String getPagesString() {
        return toJson(pages);
    }

    public String getGlobalStyleString() {
        return toJson(globalStyle);
    }

    public String getTabBarString() {
        return toJson(tabBar);
    }

    /**
     * Gson would turn null into the text "null", so the check returns a real null and an absent
     * part is stored as no value. A new Gson is built on each call.
     */
    private static String toJson(Object value) {
        return value == null ? null : new Gson().toJson(value);
    }
}
