package com.teldatro.weex.lib.bean.router;

import java.util.HashMap;

/**
 * Parameters of fund.navigateToMiniProgram / mp.open: the app, its page, env type (0 release, 1 dev, 2 trial) and data for the page.
 */
public class FundAppIdRouterBean {
    private String appId;
    private String path;
    private int type;
    private HashMap<String, Object> extraData;

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public HashMap<String, Object> getExtraData() {
        return extraData;
    }
}
