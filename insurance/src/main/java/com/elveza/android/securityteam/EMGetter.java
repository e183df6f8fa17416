package com.elveza.android.securityteam;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.elveza.android.securityteam.collector2.BaseDeviceInfo;
import com.elveza.android.securityteam.collector2.ConfigInfoGetter;
import com.elveza.android.securityteam.collector2.EmEdidGetter;
import com.elveza.android.securityteam.collector2.SystemInfoGetter;
import com.elveza.android.securityteam.model.GtokenState;
import com.elveza.android.securityteam.prefs.SecurityPrefs;
import com.em.eminsurance.MainApplication;
import com.em.eminsurance.base.StaticVariable;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the device information the collectors read, sends it to the device-fingerprint
 * endpoint and keeps the token it returns (GtokenState, saved by SecurityPrefs).
 */
public class EMGetter {
    private static final String TAG = "EMGetter";
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Map<String, Object> info = new HashMap<>();
        info.put("edid", EmEdidGetter.getEmEdid(sContext));
        info.put("networkType", BaseDeviceInfo.getNetworkType(sContext));
        info.put("rmnetAddress", BaseDeviceInfo.getRmnetAddress(sContext));
        info.put("wifiSsidList", BaseDeviceInfo.getWifiSsidList(sContext));
        info.put("wifiScanResults", BaseDeviceInfo.getWifiScanResults(sContext,
                (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE)));
        info.put("bluetoothMac", BaseDeviceInfo.getBluetoothMac(sContext));
        info.put("serialNumber", ConfigInfoGetter.getSerialNumber());
        info.put("dnsServer", ConfigInfoGetter.getDnsServer());
        info.put("rooted", ConfigInfoGetter.isDeviceRooted());
        info.put("qemuFiles", ConfigInfoGetter.findQemuFiles());
        info.put("simInfo", SystemInfoGetter.getSimInfo(sContext));
        info.put("proxyInfo", SystemInfoGetter.getProxyInfo(sContext));
        info.put("emulatorApps", SystemInfoGetter.getEmulatorAppsInstalled(sContext));

        OkGo.<String>post(StaticVariable.UPLOAD_DEVICEFINGER_URL)
                .tag(TAG)
                .upJson(new Gson().toJson(info))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if ("0".equals(json.getString("code"))) {
                                GtokenState state = GtokenState.getInstance();
                                long now = System.currentTimeMillis();
                                state.setId(json.getString("data"));
                                state.setData(response.body());
                                state.setTimeline(now);
                                state.setCreateDataTime(now);
                                state.setNeedRefresh(false);
                                SecurityPrefs.saveInfo(sContext, state);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "device fingerprint answer", e);
                        }
                    }
                });
    }

    /**
     * The saved token; read back from the preferences when this process has none yet.
     */
    public static String getGtoken() {
        GtokenState state = GtokenState.getInstance();
        if (state.getId() == null) {
            SecurityPrefs.loadInfo(sContext != null ? sContext : MainApplication.appContext);
        }
        return "-1".equals(state.getId()) ? null : state.getId();
    }
}
