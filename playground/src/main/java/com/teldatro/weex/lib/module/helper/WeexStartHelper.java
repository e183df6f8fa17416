package com.teldatro.weex.lib.module.helper;

import com.teldatro.weex.lib.api.FundPlayground;

/**
 * Work done each time a mini program page starts: the saved debug panel switch is applied, so a
 * change made on the secret door screen shows from the next page on.
 */
public class WeexStartHelper {
    private static final WeexStartHelper sInstance = new WeexStartHelper();

    public static WeexStartHelper getInstance() {
        return sInstance;
    }

    public void onStart() {
        FundPlayground.openDebugPanel();
    }
}
