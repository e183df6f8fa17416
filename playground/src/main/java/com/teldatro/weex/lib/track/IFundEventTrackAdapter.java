package com.teldatro.weex.lib.track;

import android.content.Context;

import java.util.HashMap;

/**
 * The host's event tracking. The context may be null.
 */
public interface IFundEventTrackAdapter {
    void onTrackEvent(Context context, int eventId, HashMap<String, Object> params);
}
