package com.teldatro.weex.lib.manager;

import com.teldatro.weex.lib.api.util.MpDebugToolDelegate;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.util.PreferenceUtil;

/**
 * Debug switches of the secret door, saved in the library's settings: test environment
 * ("test_env"), gray list ("gray_list") and debug panel ("debug_panel_switch", on by default).
 */
public class DebugConfigManager {
    private static Boolean sGrayList;

    /**
     * Whether the gray (test-user) mini-program list is in use: what init or setGrayList chose,
     * before that the saved switch.
     */
    public static boolean isGrayList() {
        if (sGrayList == null) {
            sGrayList = PreferenceUtil.getBoolean("gray_list", false);
        }
        return sGrayList;
    }

    /**
     * Uses the gray list for this run without saving the choice.
     */
    public static void initGrayList(boolean grayList) {
        sGrayList = grayList;
        NewMiniProgramUpdateManager.setUseGrayScaleList(grayList);
    }

    public static void setGrayList(boolean grayList) {
        PreferenceUtil.putBoolean("gray_list", grayList);
        initGrayList(grayList);
    }

    public static boolean isTestEnv() {
        return PreferenceUtil.getBoolean("test_env", false);
    }

    /**
     * Switches the mini-program server (LifecycleHelper) at once.
     */
    public static void setTestEnv(boolean testEnv) {
        PreferenceUtil.putBoolean("test_env", testEnv);
        LifecycleHelper.init();
    }

    public static boolean isDebugPanel() {
        return PreferenceUtil.getBoolean("debug_panel_switch", true);
    }

    public static void setDebugPanel(boolean debugPanel) {
        PreferenceUtil.putBoolean("debug_panel_switch", debugPanel);
        MpDebugToolDelegate.setDebugToolEnabled(debugPanel);
    }
}
