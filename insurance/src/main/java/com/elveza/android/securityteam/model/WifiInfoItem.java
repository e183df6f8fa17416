package com.elveza.android.securityteam.model;

/**
 * One Wi-Fi scan result as BaseDeviceInfo.getWifiScanResults reports it.
 */
public class WifiInfoItem {
    private int level;
    private String bssid;
    private String ssid;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
