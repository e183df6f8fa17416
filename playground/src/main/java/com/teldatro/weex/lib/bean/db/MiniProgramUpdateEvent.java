package com.teldatro.weex.lib.bean.db;

/**
 * EventBus event telling that the update of one mini program succeeded or failed.
 */
public class MiniProgramUpdateEvent {
    public enum TYPE {
        SUCCESS, FAILED
    }

    private TYPE type;
    private String appId;

    public MiniProgramUpdateEvent(TYPE type, String appId) {
        this.type = type;
        this.appId = appId;
    }
}
