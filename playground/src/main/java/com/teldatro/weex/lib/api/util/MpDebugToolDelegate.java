package com.teldatro.weex.lib.api.util;

import android.app.Application;

import com.teldatro.weex.debugtool.MpDebugTool;

import java.util.HashMap;

/**
 * The library's way to the floating debug tool (debugtool.MpDebugTool). Enabling the tool also
 * shows it (without the overlay permission MpDebugTool only asks for it with a toast).
 */
public class MpDebugToolDelegate {

    public static void init(Application application) {
        MpDebugTool.init(application);
    }

    public static void setDebugToolEnabled(boolean enabled) {
        MpDebugTool.setDebugToolEnabled(enabled);
        if (enabled) {
            MpDebugTool.startDebugTool();
        }
    }

    public static void setCurrentSystemInfo(HashMap<String, Object> systemInfo) {
        MpDebugTool.setCurrentSystemInfo(systemInfo);
    }

    public static void setCurrentAppId(String appId) {
        MpDebugTool.setAppId(appId);
    }
}
