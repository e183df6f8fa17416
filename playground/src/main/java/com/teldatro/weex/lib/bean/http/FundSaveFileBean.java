package com.teldatro.weex.lib.bean.http;

/**
 * Parameters of fund.saveFile: a temporary file to keep.
 */
public class FundSaveFileBean {
    private String tempFilePath;

    public String getTempFilePath() {
        return tempFilePath;
    }
}
