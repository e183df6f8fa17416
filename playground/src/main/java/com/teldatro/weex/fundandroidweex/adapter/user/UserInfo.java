/*
 * Plain data holder for the logged-in user, which UserManager stores as JSON through Gson using
 * these field names. Only uid, userName and avatar have getters; the tokens, phone, zone and
 * passport ID are only set. zone is an int, so it reads as 0 when never set.
 */
package com.teldatro.weex.fundandroidweex.adapter.user;

/**
 * The logged-in user, filled by FundLoginActivity or by an auth result, stored by UserManager.
 */
public class UserInfo {
    private String uid;
    private String userName;
    private String avatar;
    private String cToken;
    private String uToken;
    private String mobilePhone;
    private int zone;
    private String passportId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCToken(String cToken) {
        this.cToken = cToken;
    }

    public void setUToken(String uToken) {
        this.uToken = uToken;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }
}
