/*
 * Passes each getLocation call to the host adapter from FundRegisterCenter. The listener it
 * supplies closes over params and callback. Success becomes a latitude/longitude map and failure
 * becomes a fail reply with the host's message.
 */
package com.teldatro.weex.lib.extend.location;

import android.content.Context;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.module.helper.JsReply;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * fund.getLocation through the host's location adapter: answers {latitude, longitude}.
 */
public class LocationHelper {
    /**
     * Created eagerly and holds no state.
     */
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public void getLocation(Context context, final String params, final JSCallback callback) {
        // Returns without answering; the reply is sent whenever the host calls the listener, on
        // the host's thread.
        FundRegisterCenter.getLocationAdapter().getLocation(context, new IMpLocationAdapter.LocationListener() {
            @Override
            public void onLocationSuccess(double latitude, double longitude) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("latitude", latitude);
                data.put("longitude", longitude);
                JsReply.success(callback, params, data);
            }

            @Override
            public void onLocationFailed(String errMsg) {
                JsReply.fail(callback, params, errMsg);
            }
        });
    }
}
