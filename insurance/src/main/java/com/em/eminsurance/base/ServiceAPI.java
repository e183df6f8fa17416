/*
 * Holds the two base URLs in static fields that stay empty until initBaseUrl fills them from
 * ApiProvider's map for the saved environment.
 */
package com.em.eminsurance.base;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * 接口起始地址。initBaseUrl按本地保存的环境标识（默认PROD）从ApiProvider取地址，
 * 须在CrashHandler等读取这些地址的类加载前调用。
 */
public class ServiceAPI {
    public static String InsApiUrl = "";
    public static String LookbackUrl = "";

    public static void initBaseUrl(Context context) {
        // Same store and key as FBaseBridgeManager local items; MainApplication.sf is not set yet here.
        String env = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(StaticVariable.CURRENT_ENVIRONMENT_FLAG, "");
        ApiProvider provider = new ApiProvider();
        Map<String, String> apis = TextUtils.isEmpty(env) ? null : provider.getApis(env);
        // This covers both an unset flag and a flag ApiProvider has no map for; in either case the
        // PROD map is used. A key missing from the chosen map leaves its field null.
        if (apis == null) {
            apis = provider.getApis(StaticVariable.Environment.PROD.getValue());
        }
        InsApiUrl = apis.get("insapi");
        LookbackUrl = apis.get("lookback");
    }
}
