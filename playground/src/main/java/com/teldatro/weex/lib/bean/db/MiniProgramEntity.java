/*
 * Holds every field of one mini program version and carries them between Android components as a
 * Parcelable. The parcel form holds all twenty fields, including the three transient ones that
 * default Gson handling leaves out of JSON, so a parceled copy keeps its row id and load source.
 * The isInit* checks read only initVersion, which setInitVersion and the parcel constructor set. A
 * freshly made or JSON-parsed object has 0 there and so counts as not resolved.
 */
package com.teldatro.weex.lib.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One version of a mini program: a row of the program tables, an entry of the list/detail
 * responses, or the entity handed to a page. type is the environment (0 release, 1 develop,
 * 2 trial); initVersion tells where the entity came from (1 passed in by the caller, 2 database,
 * 3 init list cache, 4 detail request, -1 failed, 0 not resolved yet).
 */
public class MiniProgramEntity implements Parcelable {
    private String appId;
    private String appName;
    private String projectType;
    private String company;
    private String icon;
    private String md5;
    private String updateTime;
    private String url;
    private String version;
    private String description;
    private boolean allowCollect;
    private String wealthId;
    private String wealthIcon;
    private String wealthName;
    private int showType;
    /**
     * MiniProgramDetailResp.DetailDatas.getListByType compares this value to pick the versions of
     * one environment.
     */
    private int type;
    private int sign;
    /**
     * history and the two fields below are transient, so Gson skips them in JSON, but the parcel
     * code still carries them.
     */
    private transient int history;
    private transient int autoId;
    private transient int initVersion;

    public MiniProgramEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on one side only
     * would shift every later value, for example putting md5 into icon.
     */
    protected MiniProgramEntity(Parcel in) {
        appId = in.readString();
        appName = in.readString();
        projectType = in.readString();
        company = in.readString();
        icon = in.readString();
        md5 = in.readString();
        updateTime = in.readString();
        url = in.readString();
        version = in.readString();
        description = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        allowCollect = in.readByte() != 0;
        wealthId = in.readString();
        wealthIcon = in.readString();
        wealthName = in.readString();
        showType = in.readInt();
        type = in.readInt();
        sign = in.readInt();
        // The transient fields come last, so a parceled copy keeps them even though a JSON round
        // trip would reset them to 0.
        history = in.readInt();
        autoId = in.readInt();
        initVersion = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appName);
        dest.writeString(projectType);
        dest.writeString(company);
        dest.writeString(icon);
        dest.writeString(md5);
        dest.writeString(updateTime);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeString(description);
        dest.writeByte((byte) (allowCollect ? 1 : 0));
        dest.writeString(wealthId);
        dest.writeString(wealthIcon);
        dest.writeString(wealthName);
        dest.writeInt(showType);
        dest.writeInt(type);
        dest.writeInt(sign);
        dest.writeInt(history);
        dest.writeInt(autoId);
        dest.writeInt(initVersion);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this public static final CREATOR to rebuild single instances and arrays from a
     * parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<MiniProgramEntity> CREATOR = new Creator<MiniProgramEntity>() {
        @Override
        public MiniProgramEntity createFromParcel(Parcel in) {
            return new MiniProgramEntity(in);
        }

        @Override
        public MiniProgramEntity[] newArray(int size) {
            return new MiniProgramEntity[size];
        }
    };

    /**
     * Every negative value counts, so -1 and -5 both make this true.
     */
    public boolean isInitError() {
        return initVersion < 0;
    }

    /**
     * True for a new object or one parsed from JSON, because the transient initVersion then keeps
     * its default of 0.
     */
    public boolean isInitElse() {
        return initVersion == 0;
    }

    public boolean isInitApi() {
        return initVersion == 1;
    }

    public boolean isInitDB() {
        return initVersion == 2;
    }

    public boolean isInitCache() {
        return initVersion == 3;
    }

    public boolean isInitNet() {
        return initVersion == 4;
    }

    /**
     * Sets the one value all isInit* checks read. At most one check is true for any value, and a
     * value above 4 makes none true.
     */
    public void setInitVersion(int initVersion) {
        this.initVersion = initVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAllowCollect() {
        return allowCollect;
    }

    public void setAllowCollect(boolean allowCollect) {
        this.allowCollect = allowCollect;
    }

    public String getWealthId() {
        return wealthId;
    }

    public void setWealthId(String wealthId) {
        this.wealthId = wealthId;
    }

    public String getWealthIcon() {
        return wealthIcon;
    }

    public void setWealthIcon(String wealthIcon) {
        this.wealthIcon = wealthIcon;
    }

    public String getWealthName() {
        return wealthName;
    }

    public void setWealthName(String wealthName) {
        this.wealthName = wealthName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * sign has no setter; it is filled only when the object is rebuilt from a parcel or by
     * field-level parsing.
     */
    public int getSign() {
        return sign;
    }
}
