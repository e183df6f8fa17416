/*
 * Plain fields with getters and setters on one eagerly created instance. EMGetter fills it from
 * the endpoint's reply, and getGtoken reads it.
 */
package com.elveza.android.securityteam.model;

/**
 * The device token the fingerprint endpoint issued, with the device data it was issued for.
 * One shared instance; SecurityPrefs saves and loads it.
 */
public class GtokenState {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final GtokenState INSTANCE = new GtokenState();

    private String id;
    private String data;
    /**
     * The value comes from the endpoint's reply, unlike createDataTime, which is local
     * milliseconds at receipt.
     */
    private long timeline;
    private long createDataTime;
    /**
     * When true, getGtoken returns "" even though an id is set.
     */
    private boolean needRefresh;

    public static GtokenState getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    public long getCreateDataTime() {
        return createDataTime;
    }

    public void setCreateDataTime(long createDataTime) {
        this.createDataTime = createDataTime;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
