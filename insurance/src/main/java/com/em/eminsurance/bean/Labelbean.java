package com.em.eminsurance.bean;

/**
 * A feedback label chip: its text and whether it is the selected one.
 */
public class Labelbean {
    private String content;
    private boolean isClick;

    public Labelbean(String content, boolean isClick) {
        this.content = content;
        this.isClick = isClick;
    }

    public String getContent() {
        return content;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
