/*
 * Checks connectivity through the Application's ConnectivityManager.
 */
package com.teldatro.weex.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class FundNetworkUtil {

    public static boolean isNetworkAvailable() {
        // Needs AppContext.init first, since getContext returns null before that. A missing
        // service and no active network both give false.
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
