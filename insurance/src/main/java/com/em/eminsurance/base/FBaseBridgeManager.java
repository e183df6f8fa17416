/*
 * Holds static helpers for the H5/RN bridge. It reads and writes string items in the default
 * shared preferences, builds an AppInfoBean from phone and version helpers, checks whether a
 * package is installed, and offers a dialog to switch the server environment. The item helpers use
 * commit, so a write is finished when they return.
 */
package com.em.eminsurance.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.em.eminsurance.MainApplication;
import com.em.eminsurance.bean.AppInfoBean;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.util.ToastUtil;
import com.em.eminsurance.view.SelectDialog;

import java.util.ArrayList;

/**
 * H5/RN桥接的公共能力。本地存储项放在应用默认SharedPreferences中，键名原样保存
 * （MainApplication.getBundlePath按原键读取rn_bundle_used_version）。
 */
public class FBaseBridgeManager {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.appContext);
    }

    public static String getLocalItem(String key) {
        // A key that was never stored reads as the empty string, not null.
        return prefs().getString(key, "");
    }

    public static boolean setLocalItem(String key, String value) {
        // Rejects an empty key or a null value without touching storage. An empty string value is
        // still stored.
        if (TextUtils.isEmpty(key) || value == null) {
            return false;
        }
        // commit writes at once and returns whether it worked, which is passed straight back to
        // the caller.
        return prefs().edit().putString(key, value).commit();
    }

    public static boolean removeLocalItem(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return prefs().edit().remove(key).commit();
    }

    public static AppInfoBean getAppInfo(Activity activity) {
        AppInfoBean appInfoBean = new AppInfoBean();
        appInfoBean.setAppType("ttjj");
        appInfoBean.setAppVersion(FBasePhoneManager.getVersionName(activity));
        // deviceId is the empty string when SystemUtil.getYSXYStatus() is false.
        appInfoBean.setDeviceId(SystemUtil.getYSXYStatus() ? FBaseDevId.getEUID(activity) : "");
        appInfoBean.setDeviceType("Android" + FBasePhoneManager.getSDKVersionName());
        appInfoBean.setInsServerVersion(FundFunctions.getSerVersionName());
        return appInfoBean;
    }

    public static boolean isApkInstalled(String packageName, Activity activity) {
        try {
            // Flags 0 asks only whether the package exists. A NameNotFoundException means it is
            // not installed.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 选择TEST/UAT/PROD环境，保存为current_environment_flag，重启后全部生效
     */
    public static void showEnvironmentChange(final Activity activity) {
        // Names are listed in the enum's declaration order, so the position picked indexes back
        // into this same array.
        final StaticVariable.Environment[] environments = StaticVariable.Environment.values();
        final ArrayList<String> names = new ArrayList<>();
        for (StaticVariable.Environment environment : environments) {
            names.add(environment.name());
        }
        // RN calls this on its native-modules thread; the dialog must be built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SelectDialog(activity, names, new SelectDialog.OnSelectListener() {
                    @Override
                    public void onItemSelect(View view, int position, long id) {
                        setLocalItem(StaticVariable.CURRENT_ENVIRONMENT_FLAG, environments[position].getValue());
                        // The base URL is reset right after the flag is saved, and the toast asks
                        // for a restart.
                        ServiceAPI.initBaseUrl(activity);
                        ToastUtil.show(activity, "设置成功，请重启");
                    }
                }).show();
            }
        });
    }
}
