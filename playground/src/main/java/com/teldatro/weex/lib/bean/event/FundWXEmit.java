package com.teldatro.weex.lib.bean.event;

/**
 * Parameters of fund.emit: the event name and the data handed to every listener.
 */
public class FundWXEmit {
    private String eventName;
    private Object data;

    public String getEventName() {
        return eventName;
    }

    public Object getData() {
        return data;
    }
}
