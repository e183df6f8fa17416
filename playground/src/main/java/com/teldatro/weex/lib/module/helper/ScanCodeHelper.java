package com.teldatro.weex.lib.module.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldatro.weex.lib.bean.camera.ScanCodeResultBean;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Starts the host's code scanner (an activity answering ACTION_SCAN) for request code 0. The page
 * activity turns its result into a ScanCodeResultBean on the EventBus, which answers the waiting
 * fund.scanCode call with the bean's fields (an empty bean, a failed scan, with an error).
 */
public class ScanCodeHelper {
    public static final String ACTION_SCAN = "com.teldatro.weex.action.SCAN_CODE";
    private static final ScanCodeHelper INSTANCE = new ScanCodeHelper();

    private JSCallback mCallback;
    private String mParams;

    public static ScanCodeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The callback may be null (nothing is answered then).
     */
    public synchronized void scanCode(Context context, String params, JSCallback callback) {
        Intent intent = new Intent(ACTION_SCAN);
        if (!(context instanceof Activity) || intent.resolveActivity(context.getPackageManager()) == null) {
            JsReply.fail(callback, params, "no code scanner available");
            return;
        }
        if (callback != null) {
            mCallback = callback;
            mParams = params;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Subscribe
    public synchronized void onScanResult(ScanCodeResultBean result) {
        EventBus.getDefault().unregister(this);
        JSCallback callback = mCallback;
        mCallback = null;
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> data = (HashMap<String, Object>) JsonUtil.toMap(new JSONObject(JsonUtil.toJson(result)));
            if (data.isEmpty()) {
                JsReply.fail(callback, mParams, "scan failed");
            } else {
                JsReply.success(callback, mParams, data);
            }
        } catch (Exception e) {
            JsReply.fail(callback, mParams, "scan failed");
        }
    }
}
