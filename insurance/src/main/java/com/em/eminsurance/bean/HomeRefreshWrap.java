/*
 * Immutable event carrying a tab index; instances come only from getInstance, which creates a new
 * one on each call.
 */
package com.em.eminsurance.bean;

/**
 * 刷新某个tab的事件
 */
public class HomeRefreshWrap {
    private final int index;

    public static HomeRefreshWrap getInstance(int index) {
        return new HomeRefreshWrap(index);
    }

    private HomeRefreshWrap(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
