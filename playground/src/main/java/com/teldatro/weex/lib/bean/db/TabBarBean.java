package com.teldatro.weex.lib.bean.db;

import java.util.List;

/**
 * tabBar of pages.json: text colours and the tab items.
 */
public class TabBarBean {
    private String color;
    private String selectedColor;
    private List<TabBarItemBean> list;

    public String getColor() {
        return color;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public List<TabBarItemBean> getList() {
        return list;
    }
}
