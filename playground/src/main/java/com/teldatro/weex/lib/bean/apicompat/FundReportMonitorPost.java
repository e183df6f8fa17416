package com.teldatro.weex.lib.bean.apicompat;

import java.util.HashMap;

/**
 * Parameters of fund.reportMonitor: an event id and its values, handed to the track adapter.
 */
public class FundReportMonitorPost {
    private int eventId;
    private HashMap<String, Object> params;

    public int getEventId() {
        return eventId;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
