package com.elveza.android.securityteam.model;

/**
 * One Wi-Fi scan result as sent with the device information.
 */
public class WifiInfoItem {
    private int level;
    private String bssid;
    private String ssid;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
