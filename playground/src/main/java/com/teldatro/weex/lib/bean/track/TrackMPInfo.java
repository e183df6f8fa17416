/*
 * Tracking report body. It combines device, network, host-app, user and mini-program details with
 * a list of TrackEvent records, and Gson writes each field under the short key given by
 * @SerializedName. Events build up through addEvent and are emptied by clearEvent. clone gives the
 * copy its own list of cloned events, so later changes to either list leave the other unchanged.
 * Most fields can only be written here; only MD5, AppEnterFrom, IsReturn, RandomId and EventList
 * have getters.
 */
package com.teldatro.weex.lib.bean.track;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackMPInfo implements Serializable, Cloneable {
    /**
     * 网络状态
     */
    @SerializedName(value = "a9")
    private String NetState;

    /**
     * 分辨率
     */
    @SerializedName(value = "a8")
    private String Resolution;

    /**
     * 运营商信息
     */
    @SerializedName(value = "a7")
    private String Carrier;

    /**
     * 地理位置，格式：纬度，经度
     */
    @SerializedName(value = "a6")
    private String Location;

    /**
     * 是否越狱
     */
    @SerializedName(value = "a5")
    private boolean JailBreak;

    /**
     * Phone 1
     * Pad 2
     * PC 4
     * Wap 8
     */
    @SerializedName(value = "a2")
    private int DeviceType = 1;

    /**
     * 设备品牌 + 型号
     */
    @SerializedName(value = "a3")
    private String DeviceModel = Build.BRAND + " " + Build.MODEL;

    /**
     * 系统版本号
     */
    @SerializedName(value = "a4")
    private String OS = Build.VERSION.RELEASE;
    /**
     * 设备id
     */
    @SerializedName(value = "a1")
    private String DeviceId;
    /**
     * 中间件版本号
     */
    @SerializedName(value = "b5")
    private String sdkVersion;
    /**
     * 父应用名称
     */
    @SerializedName(value = "b1")
    private String ParentAppName;
    /**
     * 父应用版本号
     */
    @SerializedName(value = "b2")
    private String ParentAppVersion;
    /**
     * 父应用来源
     */
    @SerializedName(value = "b3")
    private String ParentAppSource;

    /**
     * 客户号
     */
    @SerializedName(value = "c1")
    private String CustomerNo;

    /**
     * 通行证id
     */
    @SerializedName(value = "c2")
    private String PassportId;

    /**
     * 打包MD5
     */
    @SerializedName(value = "d1")
    private String MD5;

    /**
     * 次数id（基于会话）
     */
    @SerializedName(value = "d4")
    private long RandomId;

    /**
     * 小程序版本号
     */
    @SerializedName(value = "d6")
    private String MPVersion;

    /**
     * 环境版本，体验版，分享版，正式版
     */
    @SerializedName(value = "d7")
    private String EnvVersion;

    /**
     * 是否退回首页
     */
    @SerializedName(value = "d3")
    private boolean IsReturn;

    /**
     * 小程序id
     */
    @SerializedName(value = "d5")
    private String MPId;
    /**
     * 小程序来源
     */
    @SerializedName(value = "d2")
    private String AppEnterFrom;

    @SerializedName(value = "etlist")
    private List<TrackEvent> EventList;

    /**
     * Starting with an empty list lets addEvent work right away. After setEventList(null),
     * addEvent and clearEvent do nothing.
     */
    public TrackMPInfo() {
        this.EventList = new ArrayList<>();
    }

    @Override
    public TrackMPInfo clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, so at this point the copy shares this object's
        // event list.
        TrackMPInfo entity = (TrackMPInfo) super.clone();
        // When the list is null, the shallow copy is returned as it is.
        if (entity.getEventList() == null) {
            return entity;
        }
        List<TrackEvent> eventlist = new ArrayList<>();
        for (TrackEvent obj : entity.getEventList()) {
            // Each event is cloned, so editing an event in the copy does not change the original's
            // events.
            eventlist.add(obj.clone());
        }
        // Replaces the shared reference with a new ArrayList, whatever list type the original
        // held.
        entity.setEventList(eventlist);
        return entity;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setCarrier(String carrier) {
        Carrier = carrier;
    }

    public void setResolution(String resolution) {
        Resolution = resolution;
    }

    public void setNetState(String netState) {
        NetState = netState;
    }

    public void setParentAppName(String parentAppName) {
        ParentAppName = parentAppName;
    }

    public void setParentAppVersion(String parentAppVersion) {
        ParentAppVersion = parentAppVersion;
    }

    public void setParentAppSource(String parentAppSource) {
        ParentAppSource = parentAppSource;
    }

    public void setCustomerNo(String customerNo) {
        CustomerNo = customerNo;
    }

    public void setPassportId(String passportId) {
        PassportId = passportId;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getAppEnterFrom() {
        return AppEnterFrom;
    }

    public void setAppEnterFrom(String appEnterFrom) {
        AppEnterFrom = appEnterFrom;
    }

    public boolean getIsReturn() {
        return IsReturn;
    }

    public void setIsReturn(boolean isReturn) {
        IsReturn = isReturn;
    }

    public long getRandomId() {
        return RandomId;
    }

    public void setRandomId(long randomId) {
        RandomId = randomId;
    }

    public void setMPId(String MPId) {
        this.MPId = MPId;
    }

    public void setMPVersion(String MPVersion) {
        this.MPVersion = MPVersion;
    }

    public void setEnvVersion(String envVersion) {
        EnvVersion = envVersion;
    }

    public void setEventList(List<TrackEvent> eventList) {
        EventList = eventList;
    }

    public List<TrackEvent> getEventList() {
        return EventList;
    }

    /**
     * When the list is null, the event is dropped without any signal to the caller.
     */
    public void addEvent(TrackEvent event) {
        if (this.getEventList() != null) {
            this.getEventList().add(event);
        }
    }

    /**
     * Empties the list in place. Any code holding this list through getEventList or setEventList
     * sees it emptied, but an earlier clone keeps its own events.
     */
    public void clearEvent() {
        if (this.getEventList() != null) {
            getEventList().clear();
        }
    }
}
