/*
 * Pairs a tab index with a string refresh flag. getInstance creates a new object on every call and
 * does not cache one.
 */
package com.em.eminsurance.bean;

/**
 * 包含index与ifFresh的实体包装类
 */

public class SwitchTabWrap {
    private int index;
    /**
     * This flag is a String rather than a boolean, so callers compare text values.
     */
    private String ifFresh;

    /**
     * This does the same as calling the public constructor; no shared instance is kept.
     */
    public static SwitchTabWrap getInstance(int index, String ifFresh){
        return new SwitchTabWrap(index, ifFresh);
    }

    public SwitchTabWrap(int index, String ifFresh){
        this.index = index;
        this.ifFresh = ifFresh;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIfFresh() {
        return ifFresh;
    }

    public void setIfFresh(String ifFresh) {
        this.ifFresh = ifFresh;
    }
}
