/*
 * Collects network and radio identifiers as static helpers that share no state and can be called
 * in any order. Each method wraps its platform calls in a catch-all and logs through DebugFlags,
 * printing stack traces only when DebugFlags.enabled is set. On failure it returns an empty
 * string, an empty map or null instead of throwing. SecurityUtils.hasPermission gates the Wi-Fi
 * scan and Bluetooth reads, and getRmnetAddress hands the actual read to EnvReader.readEnv.
 */
package com.elveza.android.securityteam.collector2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elveza.android.securityteam.model.WifiInfoItem;
import com.elveza.android.securityteam.prefs.DebugFlags;
import com.elveza.android.securityteam.prefs.SecurityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台基础信息数据采集类
 */
public class BaseDeviceInfo {

    /**
     * 网络类型获取，WIFI,2G,3G,4G,IWLAN...
     *
     * @param context Context
     * @return 网络类型
     */
    public static String getNetworkType(Context context) {
        // Starts empty, so an exception returns "" and so does the case with no active network.
        String networkType = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager cMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and the null check then
            // leaves networkType empty.
            NetworkInfo netstate = cMgr.getActiveNetworkInfo();
            if (null != netstate) {
                // Only cellular connections are graded by generation from their subtype; e.g.
                // NETWORK_TYPE_LTE gives "4G" and NETWORK_TYPE_HSPAP gives "3G".
                if (netstate.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (netstate.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = "4G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            networkType = "IWLAN";
                            break;
                        // Any subtype not listed above falls into "UNKNOWN", never into an empty
                        // string, so an empty result always means no cellular grading happened.
                        default:
                            networkType = "UNKNOWN";
                            break;
                    }
                } else {
                    // A non-cellular connection reports the platform's type name as is, such as
                    // "WIFI", not a generation label.
                    networkType = netstate.getTypeName();
                }
            }
        } catch (Throwable throwable) {
            DebugFlags.log("buildGetter", "NetworkType error");
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
        }
        return networkType;
    }

    /**
     * mac地址获取
     *
     * @param ipAddr ip地址
     * @return 16进制数据形式的mac地址
     */
    public static String getMacAddressByIp(String ipAddr) {
        // Resolves the address string to an InetAddress, finds the local NetworkInterface bound to
        // it and hex-encodes that interface's hardware address; the ipAddr parameter is reused to
        // carry the result back.
        try {
            InetAddress Ipaddress = null;
            try {
                Ipaddress = null;
                Ipaddress = InetAddress.getByName(ipAddr);
            } catch (UnknownHostException e) {
                DebugFlags.log("BaseDeviceInfo", "ip2InetAddress \u5931\u8d25");
                if (DebugFlags.enabled) {
                    e.printStackTrace();
                }
            }
            try {
                // If name resolution failed, Ipaddress is null here and getByInetAddress throws
                // NullPointerException. If no local interface owns the address, it returns null
                // and the next line throws instead. Either way the outer catch sets the result to
                // "".
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(Ipaddress);
                byte[] mac = networkInterface.getHardwareAddress();
                ipAddr = SecurityUtils.bytesToHex(mac);
            } catch (SocketException e) {
                DebugFlags.log("BaseDeviceInfo", "getHardwareAddress \u83b7\u53d6\u5931\u8d25");
                if (DebugFlags.enabled) {
                    e.printStackTrace();
                }
                // A socket error from the interface query also yields "" rather than echoing the
                // input address.
                ipAddr = "";
            }
        } catch (Throwable throwable) {
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
            ipAddr = "";
        }

        return ipAddr;
    }

    /**
     * 从文件中读取参数内容，作为map返回,key为指定的key
     *
     * @param filePath 文件路径
     * @param argList  需要读取的参数key列表
     * @param separate 非空时按xxx=value解析，值为value部分；为空时值为包含key的整行
     * @return 参数数据
     */
    public static Map readFileParams(String filePath, List<String> argList, String separate) {
        // Raw HashMap whose keys come from argList and whose values are strings read from the
        // file.
        Map map = new HashMap();
        // A null argList, blank path or missing file returns the empty map without opening
        // anything.
        if (null == argList || SecurityUtils.isBlank(filePath) || (!new File(filePath).exists())) {
            return map;
        }

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new File(filePath)));
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                // A non-blank separate only selects key=value mode, and the split itself uses "=";
                // a blank separate selects the whole-line mode below.
                if (!SecurityUtils.isBlank(separate)) {
                    ArrayList<String> arrayList = (ArrayList<String>) SecurityUtils.splitToList(str, "=");
                    // The first piece is the key and must match an argList entry as split,
                    // untrimmed. Only the second piece is stored, trimmed, so a line needs at
                    // least two pieces to count. A later line with the same key overwrites an
                    // earlier one.
                    String key = arrayList.get(0);
                    if (!arrayList.isEmpty() && key.trim().length() != 0) {
                        if (argList.contains(key) && arrayList.size() >= 2) {
                            map.put(key, arrayList.get(1).trim());
                        }
                    }
                } else {
                    // Every key that appears anywhere in the line maps to the whole line, so one
                    // line can fill several keys. For example, argList ["MemTotal"] and the line
                    // "MemTotal: 100 kB" store that full line.
                    for (String key : argList) {
                        if (str.contains(key)) {
                            map.put(key, str);
                        }
                    }
                }
            }
            try {
                bufferedReader.close();
            } catch (IOException e) {
                DebugFlags.log("readLinuxFileParams", "BufferedReader close error");
                if (DebugFlags.enabled) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            // A read error keeps whatever entries were collected before it, so a partial map can
            // be returned.
            DebugFlags.log("readLinuxFileParams", "readFile error");
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
        } finally {
            // The finally block closes the reader on every path, including after the close already
            // done inside the try.
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DebugFlags.log("readLinuxFileParams", "bufferead close error");
                    if (DebugFlags.enabled) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return map;
    }

    /**
     * 获取wifi列表
     * @param context Context
     * @param wifiMgr WifiManager
     * @return WifiInfoItem
     */
    public static WifiInfoItem[] getWifiScanResults(Context context, WifiManager wifiMgr) {

        // Without either location permission this returns null instead of reading scan results.
        if (!SecurityUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") && !SecurityUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return null;
        }

        try {
            List<ScanResult> wifiList = wifiMgr.getScanResults();
            if (wifiList == null) {
                return null;
            }

            int wifiSize = wifiList.size();
            // The array mirrors the scan list in order and length, and each item keeps only signal
            // level, BSSID and SSID. An empty scan list gives an empty array, not null.
            WifiInfoItem[] wifiInfoItems = new WifiInfoItem[wifiSize];
            for (int i = 0; i < wifiSize; i++) {
                ScanResult reslut = wifiList.get(i);
                WifiInfoItem wifiInfoItem = new WifiInfoItem();
                wifiInfoItem.setLevel(reslut.level);
                wifiInfoItem.setBssid(reslut.BSSID);
                wifiInfoItem.setSsid(reslut.SSID);
                wifiInfoItems[i] = wifiInfoItem;
            }

            return wifiInfoItems;
        } catch (Throwable e) {
            DebugFlags.log("BaseDeviceInfo", "wifi\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
            if (DebugFlags.enabled) {
                e.printStackTrace();
            }
        }

        // Callers get null for a missing permission, a null scan list and a failure alike.
        return null;
    }

    /**
     * 蜂窝移动地址获取
     *
     * @param context Context
     * @return 地址
     */
    public static String getRmnetAddress(Context context) {
        String address;
        address = "";
        try {
            // Only a cellular active network leads to EnvReader.readEnv being asked for "rmnet0";
            // any other network type leaves the result "".
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            int networkType = networkInfo.getType();
            if (null != networkInfo && networkType == ConnectivityManager.TYPE_MOBILE) {
                HashMap<String, String> stringMap = (HashMap<String, String>) EnvReader.readEnv(context, "rmnet0");
                if (stringMap != null && !stringMap.isEmpty()) {
                    // If the map is non-empty but lacks the "rmnet0" key, HashMap.get returns null
                    // and that null is what the method returns.
                    address = stringMap.get("rmnet0");
                }
            }
        } catch (Throwable throwable) {
            // Any exception ends here and the method returns the empty default.
            DebugFlags.log("BuildInfoGetter", "BuildInfoGetter error");
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
        }

        return address;
    }

    /**
     * 获取系统配置的wifi信息列表
     *
     * @param context Context
     * @return wifi信息列表
     */
    public static String getWifiSsidList(Context context) {
        String wifiSsids = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi disabled the configured networks are not read and the result is "".
            if (wifiMgr.isWifiEnabled()) {
                List<WifiConfiguration> wifiConfigurationList = wifiMgr.getConfiguredNetworks();
                for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                    String ssid = wifiConfiguration.SSID;
                    // Appends a comma after every SSID and then trims the last character; e.g.
                    // SSIDs A and B build "A,B," and become "A,B".
                    wifiSsids += ssid + ",";
                }
                if (wifiSsids.length() > 0) {
                    wifiSsids = wifiSsids.substring(0, wifiSsids.length() - 1);
                }
            }
        } catch (Throwable throwable) {
            DebugFlags.log("BaseDeviceInfo", "BaseDeviceInfo error");
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
            // On failure any partial list is discarded.
            wifiSsids = "";
        }

        return wifiSsids;
    }

    /**
     * 蓝牙mac
     *
     * @param context Context
     * @return mac地址
     */
    public static String getBluetoothMac(Context context) {
        String macStr = "";
        try {
            String bluethoothMac;

            // Without BLUETOOTH permission, or without a default adapter, the value starts empty,
            // which sends the code into the settings fallback below.
            if (SecurityUtils.hasPermission(context, "android.permission.BLUETOOTH")) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null)
                    bluethoothMac = adapter.getAddress();
                else
                    bluethoothMac = "";
            } else {
                bluethoothMac = "";
            }

            // An empty address or the fixed placeholder "02:00:00:00:00:00" is replaced by the
            // "bluetooth_address" value from Settings.Secure.
            if (bluethoothMac.equalsIgnoreCase("") || bluethoothMac.equalsIgnoreCase("02:00:00:00:00:00")) {
                bluethoothMac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            }

            // A value that is still the placeholder becomes "", so the placeholder never leaves
            // the method. A null from the adapter or from settings makes equalsIgnoreCase throw,
            // and the catch turns that into "".
            if (!bluethoothMac.equalsIgnoreCase("02:00:00:00:00:00")) {
                macStr = bluethoothMac;
            } else {
                macStr = "";
            }
        } catch (Throwable throwable) {
            DebugFlags.log("BaseDeviceInfo", "blueTooth\u4fe1\u606f\u83b7\u53d6\u5f02\u5e38");
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
            macStr = "";
        }
        return macStr;
    }
}
