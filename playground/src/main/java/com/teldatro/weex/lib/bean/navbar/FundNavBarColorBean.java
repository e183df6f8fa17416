/*
 * Request bean for changing navigation bar colors. It holds the text color, background color,
 * subtitle color, status bar style and an animation object, plus the callback id inherited from
 * BaseBeanWithCallbackId. The string getters turn null into "", so callers can test for an empty
 * value instead of checking for null.
 */
package com.teldatro.weex.lib.bean.navbar;

import com.teldatro.weex.lib.bean.BaseBeanWithCallbackId;

import java.io.Serializable;

/**
 * @description :设置导航栏颜色
 */
public class FundNavBarColorBean extends BaseBeanWithCallbackId implements Serializable {

    private String frontColor;//为“#ffffff”或”#000000“, 字体颜色
    private String backgroundColor;//背景颜色，设置的颜色值需合法
    private String subTitleColor;// 副标题颜色 设置的颜色值需合法
    /**
     * Unlike the color strings, the animation is returned as stored and may be null. Java
     * serialization of this bean needs a non-null animation to be Serializable as well.
     */
    private FundNavBarAnim animation;
    private String statusBarStyle;
     /**
      * Leaves subTitleColor and statusBarStyle unset, so their getters return "" until the
      * matching setters are called.
      */
     public FundNavBarColorBean(String frontColor, String backgroundColor, FundNavBarAnim animation) {
        this.frontColor = frontColor;
        this.backgroundColor = backgroundColor;
        this.animation = animation;
    }

    public String getStatusBarStyle() {
        return statusBarStyle == null ? "" : statusBarStyle;
    }

    public void setStatusBarStyle(String statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public String getFrontColor() {
        return frontColor == null ? "" : frontColor;
    }

    public void setFrontColor(String frontColor) {
        this.frontColor = frontColor;
    }

    public String getBackgroundColor() {
        return backgroundColor == null ? "" : backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getSubTitleColor() {
        return subTitleColor == null ? "" : subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public FundNavBarAnim getAnimation() {
        return animation;
    }

    public void setAnimation(FundNavBarAnim animation) {
        this.animation = animation;
    }
}
