/*
 * Asks NewMiniProgramUpdateManager for a new mini program list when the app returns from a long
 * enough background stay, timed from the last background switch. Nothing happens until init()
 * registers the instance.
 */
package com.teldatro.weex.lib.miniprogramupdate.update.util;

import com.teldatro.weex.lib.manager.LifecycleCallbackManager;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;

public class MiniUpdateBackstage implements LifecycleCallbackManager.ForegroundListener {
    private static MiniUpdateBackstage instance = new MiniUpdateBackstage();
    private long timeTemp;
    // Minimum time in the background (10 minutes) before the mini program list is requested again
    private static final long threshold = 1 * 60 * 10 * 1000;

    public static MiniUpdateBackstage getInstance() {

        return instance;
    }

    public void init() {

        LifecycleCallbackManager.getInstance().addForegroundListener(this);
    }

    @Override
    public void onChangeToForeground() {

        long timeNow = System.currentTimeMillis();
        // timeTemp is 0 until the first background switch, so an earlier foreground does nothing;
        // e.g. coming back after 9 minutes (540000 ms) skips the request, and after 10 minutes
        // (600000 ms) makes it.
        if (timeTemp > 0 && timeNow - timeTemp >= threshold) {
            NewMiniProgramUpdateManager.getInstance().requestMiniList();
        }
    }

    @Override
    public void onChangeToBackground() {

        timeTemp = System.currentTimeMillis();
    }
}
