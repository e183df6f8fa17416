/*
 * Holds a toast or loading text, its duration and the mask switch. Duration is 0 and mask false
 * when the page omits them.
 */
package com.teldatro.weex.lib.bean.modal;

/**
 * Parameters of fund.showToast / fund.showLoading.
 */
public class FundToastParams {
    private String title;
    private int duration;
    private boolean mask;

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isMask() {
        return mask;
    }
}
