package com.elveza.android.securityteam.model;

/**
 * The device token the fingerprint endpoint returned, shared by the process and saved by
 * SecurityPrefs.
 */
public class GtokenState {
    private static final GtokenState INSTANCE = new GtokenState();

    private long timeline = -1L;
    private long createDataTime = -1L;
    private String id;
    private String data;
    private boolean needRefresh = true;

    public static GtokenState getInstance() {
        return INSTANCE;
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

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
