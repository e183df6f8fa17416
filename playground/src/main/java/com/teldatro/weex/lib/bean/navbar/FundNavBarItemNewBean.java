/*
 * Describes one navigation bar button as strings: text, side, font weight, font size, font file
 * and width, plus the inherited callback id. There is no constructor taking values, so the fields
 * are filled through the setters or by Gson.
 */
package com.teldatro.weex.lib.bean.navbar;

import com.teldatro.weex.lib.bean.BaseBeanWithCallbackId;
import com.google.gson.annotations.SerializedName;

/**
 * @description : 导航栏右侧按钮
 */
public class FundNavBarItemNewBean extends BaseBeanWithCallbackId {
    String text; //左边标题，右侧按钮文字
    @SerializedName(value = "float")
    String floatPos;//靠左还是靠右(left/right)
    String fontWeight;//字体宽度(normal/bold)
    String fontSize;//字体大小
    String fontSrc;//字体插件(assets/regular.ttf)
    String width;//按钮宽度

    /**
     * Each getter here returns "" for an unset field, so a missing property reads as empty rather
     * than null.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFloatPos() {
        return floatPos == null ? "" : floatPos;
    }

    public void setFloatPos(String floatPos) {
        this.floatPos = floatPos;
    }

    public String getFontWeight() {
        return fontWeight == null ? "" : fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getFontSize() {
        return fontSize == null ? "" : fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontSrc() {
        return fontSrc == null ? "" : fontSrc;
    }

    public void setFontSrc(String fontSrc) {
        this.fontSrc = fontSrc;
    }

    public String getWidth() {
        return width == null ? "" : width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
