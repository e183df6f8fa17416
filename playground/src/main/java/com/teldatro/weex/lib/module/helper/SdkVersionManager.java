/*
 * Gathers device, screen and network facts into maps for scripts; each async form answers its sync
 * form's map through JsReply.success. The version comes from a static the host sets, screen sizes
 * are turned from pixels into density-independent units, and the network type is classified from
 * the active connection.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.teldatro.weex.lib.util.AppContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Locale;

/**
 * System and network information for the mini programs (fund.getSystemInfo, getNetworkType).
 */
public class SdkVersionManager {
    /**
     * Stays null until setVersionName is called, and "version" is then reported as null.
     */
    private static String sVersionName;

    /**
     * The host app's version name, reported as "version".
     */
    public static void setVersionName(String versionName) {
        sVersionName = versionName;
    }

    public static HashMap<String, Object> getSystemInfoSync(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        HashMap<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("platform", "android");
        info.put("system", "Android " + Build.VERSION.RELEASE);
        info.put("version", sVersionName);
        info.put("language", Locale.getDefault().toString());
        // density is the pixels-per-dp factor, for example 3.0 on a 480 dpi screen.
        info.put("pixelRatio", metrics.density);
        // Pixels divided by density give dp, rounded: 1080 px at density 3.0 gives 360.
        info.put("screenWidth", Math.round(metrics.widthPixels / metrics.density));
        info.put("screenHeight", Math.round(metrics.heightPixels / metrics.density));
        // The platform status bar dimension is looked up by name; 0 means it was not found, and
        // the height is then reported as 0 without calling getDimensionPixelSize.
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        info.put("statusBarHeight", statusBarId == 0 ? 0
                : Math.round(context.getResources().getDimensionPixelSize(statusBarId) / metrics.density));
        return info;
    }

    public static void getSystemInfo(Context context, String params, JSCallback callback) {
        JsReply.success(callback, params, getSystemInfoSync(context));
    }

    /**
     * {networkType: "wifi" | "2g" | "3g" | "4g" | "unknown" | "none"}
     */
    public static HashMap<String, Object> getNetworkTypeSync() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("networkType", getNetworkTypeName());
        return result;
    }

    public static void getNetworkType(String params, JSCallback callback) {
        JsReply.success(callback, params, getNetworkTypeSync());
    }

    private static String getNetworkTypeName() {
        // Uses the application context, so no page context is needed.
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, is reported as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Connections other than Wi-Fi and mobile, such as Ethernet, are reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // Every mobile subtype not listed above, including any newer than LTE, is reported as
            // 3g.
            default:
                return "3g";
        }
    }
}
