package com.teldatro.weex.lib.bean.event;

import java.util.HashMap;

/**
 * Parameters of fund.postMessageToApp, handed to the host page holder.
 */
public class FundWXPostMessageBean {
    private String action;
    private HashMap<String, Object> params;

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
