package com.teldatro.weex.lib.extend.init;

import com.teldatro.weex.lib.extend.log.LogLevelManager;
import com.teldatro.weex.lib.util.PreferenceUtil;

/**
 * Start-up of the extensions: restores the log level saved by the secret door's log level dialog
 * (pref "log_switch", default 4 = warn).
 */
public class ExtendInitializer {
    public static void init() {
        LogLevelManager.getInstance().setLogLevel(PreferenceUtil.getInt("log_switch", 4));
    }
}
