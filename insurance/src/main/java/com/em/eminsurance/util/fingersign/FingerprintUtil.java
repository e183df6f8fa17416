/*
 * Stores and reports a per-member fingerprint on/off flag through FingerprintSharedPreference,
 * keying each value as "FingerStatus" followed by the member number. setFingerStatus writes the
 * status string as given, and getFingerStatus reads it back wrapped in a small JSON string.
 */
package com.em.eminsurance.util.fingersign;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: FingerprintUtil
 * @classDescription: 指纹工具类
 */
public class FingerprintUtil {
    public static final String SP_LOCAL_FINGERPRINT_INFO = "sp_local_fingerprint_info";
    public static final String SP_A_P = "sp_a_p";
    private static Gson gson=new Gson();
    /**
     * @MethodName: setFingerStatus
     * @MethodDescription: 设置指纹开启或关闭
     */
    public static void setFingerStatus(Context mContext, String memberNo, String status) {
        FingerprintSharedPreference register = FingerprintSharedPreference.getInstance(mContext);
        register.storeData("FingerStatus"+memberNo, status);
    }

    /**
     * @MethodName: getFingerStatus
     * @MethodDescription: 查询指纹状态是否开启
     */
    public static String getFingerStatus(Context mContext, String memberNo) {
        FingerprintSharedPreference register = FingerprintSharedPreference.getInstance(mContext);
        // For member "123" the key is "FingerStatus123", the same key setFingerStatus writes, so
        // the two methods must keep the same prefix.
        String isOpen=register.getData("FingerStatus"+memberNo);
        JSONObject object=new JSONObject();
        try {
            object.put("platform","android");
            object.put("status","1");
            // An empty stored value is reported as isOpen "0". A stored "1" gives
            // {"platform":"android","status":"1","isOpen":"1"}, and status is always "1" whatever
            // was stored.
            object.put("isOpen", isOpen.equals("") ? "0" : isOpen);
        } catch (JSONException e) {
            // On a JSON error the caller gets an empty string, not a JSON object.
            return "";
        }
        return object.toString();
    }
}
