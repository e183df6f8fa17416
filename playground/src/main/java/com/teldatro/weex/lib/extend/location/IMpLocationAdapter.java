/*
 * The host reports the position, or an error message, through the listener passed to getLocation.
 */
package com.teldatro.weex.lib.extend.location;

import android.content.Context;

/**
 * Location supplied by the host.
 */
public interface IMpLocationAdapter {
    void getLocation(Context context, LocationListener listener);

    interface LocationListener {
        void onLocationSuccess(double latitude, double longitude);

        void onLocationFailed(String errMsg);
    }
}
