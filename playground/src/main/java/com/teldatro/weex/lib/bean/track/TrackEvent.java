/*
 * One tracking event: its type, a timestamp, a target and a source, written by Gson under the keys
 * "et", "ts", "tar" and "src". The class is Cloneable, so TrackMPInfo.clone can give each copy its
 * own events.
 */
package com.teldatro.weex.lib.bean.track;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackEvent implements Serializable, Cloneable {
    /**
     * 事件类型
     */
    @SerializedName(value = "et")
    private String Event;
    /**
     * 事件时间点
     */
    @SerializedName(value = "ts")
    private long TimeSpan;
    /**
     * 目标
     */
    @SerializedName(value = "tar")
    private String Target;
    /**
     * 源头
     */
    @SerializedName(value = "src")
    private String Source;

    /**
     * A shallow super.clone gives an independent copy, because the fields are immutable Strings
     * and a long. The method is protected, but TrackMPInfo can call it because it is in the same
     * package.
     */
    @Override
    protected TrackEvent clone() throws CloneNotSupportedException {
        return (TrackEvent) super.clone();
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public long getTimeSpan() {
        return TimeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        TimeSpan = timeSpan;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

}
