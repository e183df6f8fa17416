package com.teldatro.weex.lib.bean.cache;

/**
 * Parameters of fund.getStorage / removeStorage.
 */
public class FundCacheFetchBean {
    private String key;

    public String getKey() {
        return key;
    }
}
