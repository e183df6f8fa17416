/*
 * Sends the reply to a module call back to JavaScript through JsPostHelper. The reply is tagged
 * with the callbackId taken from the call's own JSON parameter, so JS can match the answer to the
 * call.
 */
package com.teldatro.weex.lib.module.helper;

import com.teldatro.weex.lib.bean.jspost.JSPostData;
import com.teldatro.weex.lib.util.JsPostHelper;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * Answers a module call: the reply carries the callbackId found in the call's JSON parameter.
 */
public final class JsReply {
    private JsReply() {
    }

    public static void success(JSCallback callback, String param, HashMap<String, Object> data) {
        // A null data map is replaced by an empty one, so JS receives {} rather than nothing.
        JsPostHelper.postToJs(new JSPostData.Builder()
                .callback(callback)
                .callbackId(JSPostData.getCallbackId(param))
                .data(data == null ? new HashMap<String, Object>() : data)
                .build());
    }

    /**
     * JS gets {errCode: -1, errMsg: msg}.
     */
    public static void fail(JSCallback callback, String param, String msg) {
        // Failures carry no data map, only errCode -1 and the message.
        JsPostHelper.postToJs(new JSPostData.Builder()
                .callback(callback)
                .callbackId(JSPostData.getCallbackId(param))
                .errCode(-1)
                .msg(msg)
                .build());
    }
}
