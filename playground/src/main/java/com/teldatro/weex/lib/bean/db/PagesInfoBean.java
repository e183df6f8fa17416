package com.teldatro.weex.lib.bean.db;

/**
 * One page entry of pages.json: its path, its own style and whether swipe-back is off.
 */
public class PagesInfoBean {
    private String path;
    private PagesStyleBean style;
    private boolean disableSwipeBack;

    public String getPath() {
        return path;
    }

    public PagesStyleBean getStyle() {
        return style;
    }

    public boolean isDisableSwipeBack() {
        return disableSwipeBack;
    }
}
