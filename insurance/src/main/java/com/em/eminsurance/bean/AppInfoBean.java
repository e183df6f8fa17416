/*
 * Write-only holder with setters and no getters, so its values leave only through serialization of
 * the private fields, and renaming a field changes the key the H5 and RN sides read.
 */
package com.em.eminsurance.bean;

/**
 * 应用信息，以JSON交给H5与RN（字段名即JSON键）
 */
public class AppInfoBean {
    private String appType;
    private String appVersion;
    private String deviceId;
    private String deviceType;
    private String insServerVersion;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setInsServerVersion(String insServerVersion) {
        this.insServerVersion = insServerVersion;
    }
}
