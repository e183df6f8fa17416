package com.teldatro.weex.lib.bean.db;

/**
 * Back-up zip address of a mini program; resultCode 0 is success and datas is the URL.
 */
public class ZipHostUrlResp {
    private int resultCode;
    private String datas;

    public int getResultCode() {
        return resultCode;
    }

    public String getDatas() {
        return datas;
    }
}
