package com.teldatro.weex.lib.bean.navbar;

/**
 * JS parameters of a left or right navigation bar item: a text or an image (bundle path).
 */
public class FundNavBarItemBean {
    private String text;
    private String image;
    private String backgroundColor;
    private String textColor;
    private String fontSize;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getFontSize() {
        return fontSize;
    }
}
