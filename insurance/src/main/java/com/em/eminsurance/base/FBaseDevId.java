/*
 * Derives a stable device identifier: the ANDROID_ID, or the per-install id stored by
 * FBaseIdManger when that is empty, hashed with MD5 into 32 lowercase hex characters.
 */
package com.em.eminsurance.base;

import android.content.Context;

import okio.ByteString;

/**
 * 设备唯一id：ANDROID_ID，取不到时用安装实例id；对外给的是其MD5
 */
public class FBaseDevId {

    public static String getEUID(Context context) {
        return getUniqueId(context);
    }

    public static String getUniqueId(Context context) {
        return ByteString.encodeUtf8(getUniqueIdUnConfused(context)).md5().hex();
    }

    public static String getUniqueIdUnConfused(Context context) {
        String androidId = FBaseIdManger.getEMAndroidID(context);
        return androidId.isEmpty() ? FBaseIdManger.getEMInstanceID(context) : androidId;
    }
}
