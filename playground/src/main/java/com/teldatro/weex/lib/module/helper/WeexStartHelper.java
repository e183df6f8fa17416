package com.teldatro.weex.lib.module.helper;

import com.teldatro.weex.lib.api.FundPlayground;

/**
 * Runs once when the first mini-program page starts: applies the saved debug panel switch
 * ("debug_panel_switch"), which init leaves on.
 */
public class WeexStartHelper {
    private static final WeexStartHelper INSTANCE = new WeexStartHelper();

    private boolean mStarted;

    public static WeexStartHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onStart() {
        if (!mStarted) {
            mStarted = true;
            FundPlayground.openDebugPanel();
        }
    }
}
