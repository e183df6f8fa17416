/*
 * Holds a modal's title, text, button labels and whether the cancel button shows.
 */
package com.teldatro.weex.lib.bean.modal;

/**
 * Parameters of fund.showModal.
 */
public class FundModalParams {
    private String title;
    private String content;
    /**
     * Starts true, so the cancel button shows unless the page sends false.
     */
    private boolean showCancel = true;
    private String cancelText;
    private String confirmText;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }
}
