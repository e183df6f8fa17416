/*
 * Carries the one text value a page hands over for the clipboard.
 */
package com.teldatro.weex.lib.bean.clipboard;

/**
 * Parameters of fund.setClipboardData.
 */
public class FundClipboardTextBean {
    private String data;

    public String getData() {
        return data;
    }
}
