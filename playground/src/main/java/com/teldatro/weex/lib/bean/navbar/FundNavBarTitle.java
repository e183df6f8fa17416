/*
 * Holds the title and subtitle for a page's navigation bar; each is null when left out.
 */
package com.teldatro.weex.lib.bean.navbar;

/**
 * JS parameters of setNavigationBarTitle.
 */
public class FundNavBarTitle {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
