package com.teldatro.weex.fundandroidweex.recentused;

import com.teldatro.weex.lib.util.PreferenceUtil;

/**
 * Remembers that the recent-used hint was shown, so it shows once per install.
 */
public class RecentUsedHelper {

    private static final String KEY_HINT_SHOWN = "key_recent_used_hint_shown";

    public static boolean hasShownHint() {
        return PreferenceUtil.getBoolean(KEY_HINT_SHOWN, false);
    }

    public static void markHintShown() {
        PreferenceUtil.putBoolean(KEY_HINT_SHOWN, true);
    }
}
