/*
 * Reads device identifiers for FBaseDevId and others: the system ANDROID_ID, a random install id
 * kept in private preferences, and the IMEI, each returning an empty string instead of null when
 * unavailable.
 */
package com.em.eminsurance.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识
 */
public class FBaseIdManger {
    private static final String PREFS = "em_device_id";

    public static String getEMAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Turning null into an empty string lets FBaseDevId test isEmpty() to choose the
        // install-id fallback.
        return id == null ? "" : id;
    }

    /**
     * 安装实例id：首次调用时生成并保存，卸载前不变
     */
    public static String getEMInstanceID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("instance_id", "");
        // The id is generated once; apply() updates the in-memory preferences at once, so later
        // calls in this process read the same UUID before the disk write finishes.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("instance_id", id).apply();
        }
        return id;
    }

    @Deprecated
    public static String getIMEI(Context context) {
        return getIMEICompat(context);
    }

    /**
     * 无READ_PHONE_STATE权限或Android 10及以上取不到，返回""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEICompat(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
