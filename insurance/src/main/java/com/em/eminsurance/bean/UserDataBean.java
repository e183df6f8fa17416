/*
 * Read-only view of user data with getters and no setters or constructor, so the fields are filled
 * only by reflective deserialization, and a getter returns null for any field never populated. It
 * carries the token and user id, the same app and device fields as AppInfoBean, and a nonce,
 * signature and timestamp, all as strings.
 */
package com.em.eminsurance.bean;

/**
 * H5传来的userData（字段名即JSON键）
 */
public class UserDataBean {
    private String token;
    private String insUserId;
    private String appType;
    private String appVersion;
    private String deviceId;
    private String deviceType;
    private String insServerVersion;
    private String nonce;
    private String signature;
    private String timestamp;

    public String getToken() {
        return token;
    }

    public String getInsUserId() {
        return insUserId;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getInsServerVersion() {
        return insServerVersion;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
