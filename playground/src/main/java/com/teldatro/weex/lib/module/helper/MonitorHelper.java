/*
 * Forwards a page's monitoring event to the host's track adapter and answers the call. It fails
 * when the parameters cannot be parsed or no adapter is registered.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.apicompat.FundReportMonitorPost;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * fund.reportMonitor: hands {eventId, params} to the host's track adapter.
 */
public class MonitorHelper {
    private static final MonitorHelper INSTANCE = new MonitorHelper();

    public static MonitorHelper getInstance() {
        return INSTANCE;
    }

    public void reportMonitor(Context context, String param, JSCallback callback) {
        FundReportMonitorPost post = JsonUtil.fromJson(param, FundReportMonitorPost.class);
        if (post == null || FundRegisterCenter.getTrackAdapter() == null) {
            // A parse failure is reported first, so "no track adapter" appears only for valid
            // parameters.
            JsReply.fail(callback, param, post == null ? "invalid parameters" : "no track adapter");
            return;
        }
        FundRegisterCenter.getTrackAdapter().onTrackEvent(context, post.getEventId(),
                post.getParams() == null ? new HashMap<String, Object>() : post.getParams());
        JsReply.success(callback, param, null);
    }
}
