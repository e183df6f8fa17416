package com.teldatro.weex.lib.bean.router;

/**
 * Parameters of fund.navigateTo / redirectTo / reLaunch / switchTab / presentPage: the page url (query allowed).
 */
public class FundRouterParamBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
