/*
 * Carries one visited page across Android IPC as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same four fields in the same order: path, parameter, enter time, leave
 * time. CREATOR is the static entry point Android uses to rebuild instances from a Parcel. The
 * getters and setters are plain field access with no checks, so null paths or zero times pass
 * through unchanged.
 */
package com.teldatro.weex.lib.bean.visitHistory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page seen during a visit: its path, parameters and when it was entered and left (0 when
 * not recorded).
 */
public class VisitHistoryPageBean implements Parcelable {
    private String path;
    private String parameter;
    private long enterTimestamp;
    private long leaveTimestamp;

    public VisitHistoryPageBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. A field added in only one of the two
     * places, or at a different position, makes every later value come from the wrong slot.
     */
    protected VisitHistoryPageBean(Parcel in) {
        path = in.readString();
        parameter = in.readString();
        enterTimestamp = in.readLong();
        leaveTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(parameter);
        dest.writeLong(enterTimestamp);
        dest.writeLong(leaveTimestamp);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by its name when unparceling. newArray only allocates, so every
     * slot starts null.
     */
    public static final Creator<VisitHistoryPageBean> CREATOR = new Creator<VisitHistoryPageBean>() {
        @Override
        public VisitHistoryPageBean createFromParcel(Parcel in) {
            return new VisitHistoryPageBean(in);
        }

        @Override
        public VisitHistoryPageBean[] newArray(int size) {
            return new VisitHistoryPageBean[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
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
}
