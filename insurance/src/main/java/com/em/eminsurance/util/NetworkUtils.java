/*
 * Network settings for the H5 tabs and domain checks: a tab's start page built from a base address
 * that can be overridden, the saved environment flag, and a domain whitelist cached in memory and
 * mirrored to the bridge's local storage. checkDomain reads the list through getNetWhiteList, so
 * if setNetWhiteList has not run, the first check loads the list from storage.
 */
package com.em.eminsurance.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.em.eminsurance.base.FBaseBridgeManager;
import com.em.eminsurance.base.StaticVariable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {
    private static final String PREFS = "em_network";
    /**
     * 未设置测试地址时各tab的H5起始地址（MainActivity测试地址列表中的正式环境）
     */
    private static final String DEFAULT_H5 = "https://h5app.insurer.example/baoxian/v1.0.0/";
    /**
     * Index order matches tab position: 0 home, 1 product, 2 mine.
     */
    private static final String[] TAB_PAGES = {"home", "product", "mine"};

    private static List<String> netWhiteList;

    /**
     * 第tabIndex个tab要加载的页面
     */
    public static String getCurrentIp(Activity activity, int tabIndex) {
        String base = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("test_ip", DEFAULT_H5);
        // Page names are appended directly, so a saved base needs a trailing slash; tab 1 gives
        // base + product. An index outside 0 to 2 throws.
        return base + TAB_PAGES[tabIndex];
    }

    /**
     * 保存测试用H5起始地址，重启后tab按它加载
     */
    public static void setTestIp(Activity activity, String ip) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("test_ip", ip).apply();
    }

    /**
     * 当前接口环境标识（TEST "0"、UAT "1"、PROD "2"），未切换过为PROD
     */
    public static String getInterface0(Context context) {
        String env = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(StaticVariable.CURRENT_ENVIRONMENT_FLAG, "");
        // Uses the same key and PROD fallback as ServiceAPI.initBaseUrl, so both agree on the
        // environment.
        return TextUtils.isEmpty(env) ? StaticVariable.Environment.PROD.getValue() : env;
    }

    /**
     * 服务端下发的域名白名单，同时存为本地项，下次启动在新名单到达前沿用
     */
    public static void setNetWhiteList(ArrayList<String> whiteList) {
        netWhiteList = whiteList;
        FBaseBridgeManager.setLocalItem(StaticVariable.WHITE_DOMAIN_FLAG, new Gson().toJson(whiteList));
    }

    public static List<String> getNetWhiteList() {
        if (netWhiteList == null) {
            String json = FBaseBridgeManager.getLocalItem(StaticVariable.WHITE_DOMAIN_FLAG);
            netWhiteList = TextUtils.isEmpty(json) ? new ArrayList<String>()
                    : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return netWhiteList;
    }

    /**
     * url的主机是白名单中的域名或其子域名（名单项为域名或完整地址）
     */
    public static boolean checkDomain(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String item : getNetWhiteList()) {
            // An item containing "://" is reduced to its host; a bare item is used as the domain
            // itself.
            String domain = item.contains("://") ? Uri.parse(item).getHost() : item;
            if (!TextUtils.isEmpty(domain) && (host.equalsIgnoreCase(domain)
                    || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }
}
