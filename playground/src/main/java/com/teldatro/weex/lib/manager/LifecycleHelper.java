package com.teldatro.weex.lib.manager;

/**
 * Addresses of the mini-program server, production or test (DebugConfigManager.isTestEnv, read
 * at init and when the switch changes).
 */
public class LifecycleHelper {
    private static final String HOST = "https://miniprogram.teldatro.com";
    private static final String TEST_HOST = "https://miniprogram-test.teldatro.com";

    private static volatile String sHost = HOST;

    public static void init() {
        sHost = DebugConfigManager.isTestEnv() ? TEST_HOST : HOST;
    }

    /**
     * The list of mini programs: {resultCode, datas: [MiniProgramEntity]}.
     */
    public static String getListUrl() {
        return sHost + "/api/miniprogram/list";
    }

    /**
     * The list as served to gray-list (test) users.
     */
    public static String getGrayScaleListUrl() {
        return sHost + "/api/miniprogram/graylist";
    }

    /**
     * The app id is appended: {resultCode, datas: MiniProgramDetailResp.DetailDatas}.
     */
    public static String getDetailUrl() {
        return sHost + "/api/miniprogram/detail?appId=";
    }

    /**
     * A second address of the zip of appId: {resultCode, datas: url}.
     */
    public static String getBackUpZipUrl(String appId) {
        return sHost + "/api/miniprogram/backupzip?appId=" + appId;
    }
}
