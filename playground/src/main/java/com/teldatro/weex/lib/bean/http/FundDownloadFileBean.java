/*
 * Holds the download URL and optional header map a page sends; either is null when the page leaves
 * it out.
 */
package com.teldatro.weex.lib.bean.http;

import java.util.HashMap;

/**
 * Parameters of fund.downloadFile.
 */
public class FundDownloadFileBean {
    private String url;
    private HashMap<String, String> header;

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }
}
