/*
 * Builds one JSON map of network, hardware, build and emulator signals on the caller's thread,
 * then posts it without waiting. When a reply arrives with code "0", the shared GtokenState gets
 * the token, the timing values and the sent data, and is saved. Until then, getGtoken falls back
 * to what SecurityPrefs holds from an earlier start.
 */
package com.elveza.android.securityteam;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.elveza.android.securityteam.collector2.BaseDeviceInfo;
import com.elveza.android.securityteam.collector2.ConfigInfoGetter;
import com.elveza.android.securityteam.collector2.EmEdidGetter;
import com.elveza.android.securityteam.collector2.SystemInfoGetter;
import com.elveza.android.securityteam.model.GtokenState;
import com.elveza.android.securityteam.prefs.DebugFlags;
import com.elveza.android.securityteam.prefs.SecurityPrefs;
import com.elveza.android.securityteam.prefs.SecurityUtils;
import com.em.eminsurance.MainApplication;
import com.em.eminsurance.base.StaticVariable;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Gathers the device information the collectors read, sends it to the device-fingerprint endpoint
 * and keeps the token it answers (GtokenState, saved with SecurityPrefs).
 */
public class EMGetter {

    public static void init(Context context) {
        // The application context serves as both callback capture and request tag, so no activity
        // is kept alive by the request. OkGo can cancel the request by that tag.
        final Context appContext = context.getApplicationContext();
        // The same string that is posted is stored as the state's data on success.
        final String data = collect(appContext);
        OkGo.<String>post(StaticVariable.UPLOAD_DEVICEFINGER_URL).tag(appContext).upJson(data).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // getString turns a numeric 0 into "0", so either form passes. Any other code
                    // leaves the state unchanged.
                    if ("0".equals(json.getString("code"))) {
                        JSONObject token = json.getJSONObject("data");
                        GtokenState state = GtokenState.getInstance();
                        state.setId(token.getString("gtoken"));
                        state.setTimeline(token.getLong("timeline"));
                        // The server supplies timeline, and createDataTime is the local clock when
                        // the reply arrived.
                        state.setCreateDataTime(System.currentTimeMillis());
                        state.setData(data);
                        // Clearing needRefresh lets getGtoken return the new id at once.
                        state.setNeedRefresh(false);
                        SecurityPrefs.saveInfo(appContext, state);
                    }
                } catch (Exception e) {
                    // The reply body is not logged, and the message appears only while DebugFlags
                    // is enabled.
                    DebugFlags.log("EMGetter", "device token error");
                }
            }
        });
    }

    /**
     * The token from init, or the one saved on an earlier start; "" when there is none.
     */
    public static String getGtoken() {
        GtokenState state = GtokenState.getInstance();
        if (state.getId() == null && MainApplication.appContext != null) {
            // The loaded state serves this call only. The singleton keeps a null id, so each call
            // reloads until init succeeds.
            state = SecurityPrefs.loadInfo(MainApplication.appContext);
        }
        if (state == null || state.isNeedRefresh() || state.getId() == null) {
            return "";
        }
        return state.getId();
    }

    private static String collect(Context context) {
        Map<String, Object> info = new HashMap<>();
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        info.put("networkType", BaseDeviceInfo.getNetworkType(context));
        // The Wi-Fi IP comes as an int, is converted to dotted form, and is then used to look up
        // the MAC address.
        info.put("mac", BaseDeviceInfo.getMacAddressByIp(SecurityUtils.intToIp(wifiMgr.getConnectionInfo().getIpAddress())));
        info.put("wifiList", BaseDeviceInfo.getWifiScanResults(context, wifiMgr));
        info.put("wifiSsids", BaseDeviceInfo.getWifiSsidList(context));
        info.put("rmnetAddress", BaseDeviceInfo.getRmnetAddress(context));
        info.put("bluetoothMac", BaseDeviceInfo.getBluetoothMac(context));
        info.put("buildProp", BaseDeviceInfo.readFileParams("/system/build.prop",
                Arrays.asList("ro.product.brand", "ro.product.model", "ro.build.fingerprint"), "="));
        info.put("qemuFiles", ConfigInfoGetter.findQemuFiles());
        info.put("rooted", ConfigInfoGetter.isDeviceRooted());
        info.put("serialNo", ConfigInfoGetter.getSerialNumber());
        info.put("dns", ConfigInfoGetter.getDnsServer());
        info.put("emEdid", EmEdidGetter.getEmEdid(context));
        info.put("simInfo", SystemInfoGetter.getSimInfo(context));
        info.put("proxy", SystemInfoGetter.getProxyInfo(context));
        info.put("emulatorApps", SystemInfoGetter.getEmulatorAppsInstalled(context));
        // A HashMap gives no fixed key order, so the JSON text can differ between runs for the
        // same values.
        return new Gson().toJson(info);
    }
}
