package com.teldatro.weex.lib.bean.event;

/**
 * Parameters of fund.on / fund.off.
 */
public class FundWXEventBean {
    private String eventName;

    public String getEventName() {
        return eventName;
    }
}
