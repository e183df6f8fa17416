/*
 * Holds a tag string and the value map sent with it; both stay null when the page omits them.
 */
package com.teldatro.weex.lib.bean.router;

import java.util.HashMap;

/**
 * Parameters of fund.registerPageTag / fund.navigateBackPageTag.
 */
public class FundBackTagBean {
    private String tag;
    private HashMap<String, Object> params;

    public String getTag() {
        return tag;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
