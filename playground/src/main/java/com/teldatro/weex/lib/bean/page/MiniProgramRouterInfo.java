package com.teldatro.weex.lib.bean.page;

import java.io.Serializable;
import java.util.List;

/**
 * Page stack of a mini program kept by the floating window: app, environment type, bundle md5
 * and the page paths from bottom to top.
 */
public class MiniProgramRouterInfo implements Serializable {
    private String appId;
    private int type;
    private String md5;
    private List<String> pathList;

    public MiniProgramRouterInfo(String appId, int type, String md5, List<String> pathList) {
        this.appId = appId;
        this.type = type;
        this.md5 = md5;
        this.pathList = pathList;
    }

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public String getMd5() {
        return md5;
    }

    public List<String> getPathList() {
        return pathList;
    }
}
