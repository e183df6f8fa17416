/*
 * Records one visit and the pages seen in it, and carries it between components as a Parcelable.
 * Setters fill the scalar fields, and pages are added through the list that getInnerPath returns.
 * The parcel form writes the scalars and then the page list, and reads them back in the same
 * order.
 */
package com.teldatro.weex.lib.bean.visitHistory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One visit of a mini program: which one (name, id, environment type, version), when it was
 * entered and left (0 when not recorded) and the pages seen, in order.
 */
public class VisitHistoryBean implements Parcelable {
    private String appName;
    private String appId;
    private int envType;
    private String version;
    private long enterTimestamp;
    private long leaveTimestamp;
    /**
     * Starts as an empty list so a newly made bean can take pages at once without a null check.
     */
    private List<VisitHistoryPageBean> innerPath = new ArrayList<>();

    public VisitHistoryBean() {
    }

    /**
     * Reads in the order writeToParcel writes; any mismatch would shift every later field.
     */
    protected VisitHistoryBean(Parcel in) {
        appName = in.readString();
        appId = in.readString();
        envType = in.readInt();
        version = in.readString();
        enterTimestamp = in.readLong();
        leaveTimestamp = in.readLong();
        // createTypedArrayList builds a new ArrayList through VisitHistoryPageBean.CREATOR and
        // returns null if a null list was written.
        innerPath = in.createTypedArrayList(VisitHistoryPageBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(appId);
        dest.writeInt(envType);
        dest.writeString(version);
        dest.writeLong(enterTimestamp);
        dest.writeLong(leaveTimestamp);
        // Writes the list size and then each page through its own writeToParcel.
        dest.writeTypedList(innerPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VisitHistoryBean> CREATOR = new Creator<VisitHistoryBean>() {
        @Override
        public VisitHistoryBean createFromParcel(Parcel in) {
            return new VisitHistoryBean(in);
        }

        @Override
        public VisitHistoryBean[] newArray(int size) {
            return new VisitHistoryBean[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getEnterTimestamp() {
        return enterTimestamp;
    }

    public void setEnterTimestamp(long enterTimestamp) {
        this.enterTimestamp = enterTimestamp;
    }

    public long getLeaveTimestamp() {
        return leaveTimestamp;
    }

    public void setLeaveTimestamp(long leaveTimestamp) {
        this.leaveTimestamp = leaveTimestamp;
    }

    /**
     * Returns the live list, not a copy, so adding to it adds pages to this visit.
     */
    public List<VisitHistoryPageBean> getInnerPath() {
        return innerPath;
    }
}
