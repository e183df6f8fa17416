/*
 * Gathers telephony, proxy and emulator-app signals for a collector. getSimInfo looks up
 * TelephonyManager methods by name through reflection: it asks getPhoneCount for the slot count,
 * then calls each remaining method once per slot, checking permissions first for the identifier
 * and location calls. getProxyInfo reads system properties or android.net.Proxy depending on SDK
 * level, and getEmulatorAppsInstalled probes PackageManager against a fixed package list.
 * Exceptions are caught and logged through DebugFlags rather than thrown.
 */
package com.elveza.android.securityteam.collector2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Proxy;

import com.elveza.android.securityteam.prefs.DebugFlags;
import com.elveza.android.securityteam.prefs.SecurityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置平台信息数据采集类
 */
public class SystemInfoGetter {
    // 是否按SIM卡位置调用带int参数的方法
    private static boolean useSlotIndex = false;
    /**
     * Sim卡信息
     */
    public static final String[] TELEPHONY_METHOD_NAMES = { // TelephonyManager类的方法集合
            "getPhoneCount",
            "getSubscriberId",
            "getDeviceId",
            "getVoiceMailNumber",
            "getSimSerialNumber",
            "getNetworkCountryIso",
            "getNetworkOperatorName",
            "getNetworkOperator",
            "getSimOperatorName",
            "getCellLocation"
    };

    /**
     * 获取双卡手机的sim卡信息
     *
     * @param context Context
     * @return 结果
     */
    public static Map getSimInfo(Context context) {
        // Keys are "phoneCount" plus each TELEPHONY_METHOD_NAMES entry from index 1. Values are
        // comma-joined strings with one piece per slot.
        Map simInfo = new HashMap();
        Object telephonyObjectList = null;
        // 提供获取手机通信信息的类
        Class telephonyClass = null;

        try {
            // 获取TelephonyManager类实例
            telephonyObjectList = context.getSystemService(Context.TELEPHONY_SERVICE);
            // 反射获取TelephonyManager类
            telephonyClass = Class.forName("android.telephony.TelephonyManager");
        } catch (Throwable e) {
            if (DebugFlags.enabled) {
                e.printStackTrace();
            }
            DebugFlags.log("SimGetter", "\u6ca1\u6709android.telephony.TelephoneyManager\u7c7b");
        }

        // Defaults to one slot when getPhoneCount is absent or fails. That includes telephonyClass
        // being null, which makes getDeclaredMethod throw into the catch below.
        int phoneCount = 1;
        try {
            try {
                Method getPhoneCountMethod = telephonyClass.getDeclaredMethod(TELEPHONY_METHOD_NAMES[0]); // 反射方法
                phoneCount = (Integer) getPhoneCountMethod.invoke(telephonyObjectList); // 返回最终结果
                DebugFlags.log("SimGetter", "SimCount:" + phoneCount);
            } catch (Exception e) {
                DebugFlags.log("SimGetter", "\u6ca1\u6709" + TELEPHONY_METHOD_NAMES[0] + "\u65b9\u6cd5");
            }

            simInfo.put("phoneCount", String.valueOf(phoneCount));

            // Starts at 1 because index 0, getPhoneCount, was handled above.
            for (int i = 1; i < TELEPHONY_METHOD_NAMES.length; i++) {
                try {
                    String str = "";
                    // A phoneCount of 0 skips this loop, so every later key maps to "".
                    for (int j = 0; j < phoneCount; j++) {
                        // sim卡信息是隐私,权限检查
                        if ((i == 1) || (i == 2) || (i == 3) || (i == 4)) { // 读取SIM卡信息
                            // Indices 1 to 4 need READ_PHONE_STATE. Without it every slot is
                            // skipped with continue, and the key maps to "".
                            if (!SecurityUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) { // 无权限
                                continue; // 开始下一次循环
                            }
                        } else if (i == 9) { // 读取SIM卡位置信息
                            // Index 9, getCellLocation, needs either location permission and is
                            // skipped the same way without one.
                            if (!(SecurityUtils.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) || SecurityUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION))) {
                                continue; // 开始下一次循环
                            }
                        }

                        // 反射获取方法
                        Object res = null;
                        String value;
                        try {
                            // With useSlotIndex false the no-argument method is called for every
                            // slot, so each slot repeats the same value; e.g. two slots and "abc"
                            // give "abc,abc".
                            if (useSlotIndex) {
                                Method method = telephonyClass.getDeclaredMethod(TELEPHONY_METHOD_NAMES[i], new Class[] { int.class }); // 反射方法
                                res = method.invoke(telephonyObjectList, j); // 返回最终结果
                                value = res == null ? "" : res.toString();
                            } else {
                                Method method = telephonyClass.getDeclaredMethod(TELEPHONY_METHOD_NAMES[i]); // 反射方法
                                res = method.invoke(telephonyObjectList); // 返回最终结果
                                value = res == null ? "" : res.toString();
                            }
                        } catch (Exception e) {
                            DebugFlags.log("MsimGetter", "\u6ca1\u6709" + TELEPHONY_METHOD_NAMES[i] + "\u65b9\u6cd5");
                            // A missing method or a failed call records "", which becomes "-"
                            // below, so each slot still adds one piece.
                            value = "";
                        }

                        // Blank values are written as "-" so slot positions stay aligned; e.g.
                        // slot 0 blank and slot 1 "abc" give "-,abc".
                        if (str.length() > 0) {
                            str += "," + (SecurityUtils.isBlank(value) ? "-" : value);
                        } else {
                            str += (SecurityUtils.isBlank(value) ? "-" : value);
                        }
                    }

                    simInfo.put(TELEPHONY_METHOD_NAMES[i], str);
                } catch (Throwable e) {
                    if (DebugFlags.enabled) {
                        e.printStackTrace();
                    }
                    // Stops the whole method loop, so the remaining method names get no key at
                    // all.
                    break;
                }
            }
        } catch (Throwable throwable) {
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
        }

        return simInfo;
    }

    /**
     * 获取代理信息
     *
     * @param context Context
     * @return 代理信息
     */
    public static String getProxyInfo(Context context) {
        String hostInfo = "";
        try {
            String proxyHost;
            int proxyPort;
            // On SDKs above 14 the JVM properties http.proxyHost and http.proxyPort are read. An
            // absent port becomes -1, and a non-numeric port throws into the catch, giving "".
            if (SecurityUtils.isSdkAbove(14)) {
                proxyHost = System.getProperty("http.proxyHost");
                String pport = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((pport != null ? pport : "-1"));
            } else {
                // Older SDKs ask android.net.Proxy for the host and port tied to this context.
                proxyHost = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }

            // Produces output only for a non-blank host; e.g. host "proxy" with port 8080 gives
            // "proxy:8080", and the same host with no port property gives "proxy:-1".
            if (!SecurityUtils.isBlank(proxyHost)) {
                hostInfo = proxyHost + ":" + proxyPort;
            }
        } catch (Throwable e) {
            DebugFlags.log("SettingsGetter", "ProxyInfo getter error");
            if (DebugFlags.enabled) {
                e.printStackTrace();
            }
            hostInfo = "";
        }
        return hostInfo;
    }

    /**
     * 检测安装包信息
     */
    private static final String[] EMULATOR_PACKAGES = {
            "com.ami.duosupdater.ui","com.ami.launchmetro","com.ami.syncduosservices",
            "com.bluestacks.home","com.bluestacks.windowsfilemanager","com.bluestacks.settings",
                    "com.bluestacks.bluestackslocationprovider","com.bluestacks.appsettings",
                    "com.bluestacks.BstCommandProcessor","com.bluestacks.s2p",
            "com.kaopu001.tiantianserver","com.kpzs.helpercenter","com.kaopu001.tiantianime",
            "com.android.development_settings","com.android.development",
            "com.genymotion.superuser","com.genymotion.superuser",
            "com.uc.xxzs.keyboard","com.bluestacks.setup","com.bluestacks.bstfolder",
            "com.example.android.apis","con.android.customlocale2","com.uc.xxzs","com.uc.xxzs.keyboard",
            "com.blue.huang17.agent","com.blue.huang17.launcher","com.blue.huang17.ime"
    };


    /**
     * 安装文件包检查
     *
     * @param context Context
     * @return 已安装包在列表中的索引
     */
    public static String getEmulatorAppsInstalled(Context context) {
        // The result lists positions in EMULATOR_PACKAGES, not package names.
        String installerPackageName = "";
        ArrayList<Integer> list = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            for (int i = 0; i < EMULATOR_PACKAGES.length; i++) {
                try {
                    // getInstallerPackageName throws IllegalArgumentException for a package that
                    // is not installed, so reaching list.add means the package exists. The
                    // installer name returned here is overwritten later.
                    installerPackageName = packageManager.getInstallerPackageName(EMULATOR_PACKAGES[i]);
                    list.add(i);
                } catch (IllegalArgumentException ignore) {

                }
            }

            if (list.size() > 0) {
                // ArrayList.toString gives "[0, 5]", which is rewritten to "{0, 5}". A package
                // that appears twice in the array adds both of its indices.
                installerPackageName = list.toString().replaceAll("\\[", "{").replaceAll("\\]", "}");
            } else {
                installerPackageName = "";
            }
        } catch (Throwable e) {
            DebugFlags.log("BaseDeviceInfo", "install app info error");
            if (DebugFlags.enabled) {
                e.printStackTrace();
            }
            installerPackageName = "";
        }

        return installerPackageName;
    }
}
