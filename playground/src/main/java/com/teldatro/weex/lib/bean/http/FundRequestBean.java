package com.teldatro.weex.lib.bean.http;

import java.util.HashMap;

/**
 * Parameters of fund.request.
 */
public class FundRequestBean {
    private String url;
    private String method;
    private HashMap<String, String> header;
    private Object data;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public Object getData() {
        return data;
    }
}
