package com.teldatro.weex.lib.bean.cache;

/**
 * Parameters of fund.setStorage: key and any JSON value.
 */
public class FundCacheStoreBean {
    private String key;
    private Object data;

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }
}
