package com.teldatro.weex.lib.util;

import android.text.TextUtils;

import com.teldatro.weex.lib.bean.jspost.JSPostData;

import java.util.HashMap;

/**
 * Answers a JS call: the callback gets {errCode, errMsg, data[, callbackId]} and stays alive, so
 * a button can answer on every tap. Nothing is sent without a callback.
 */
public class JsPostHelper {

    public static void postToJs(JSPostData postData) {
        if (postData == null || postData.getCallback() == null) {
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("errCode", postData.getErrCode());
        result.put("errMsg", postData.getMsg());
        result.put("data", postData.getData() == null ? new HashMap<String, Object>() : postData.getData());
        if (!TextUtils.isEmpty(postData.getCallbackId())) {
            result.put("callbackId", postData.getCallbackId());
        }
        postData.getCallback().invokeAndKeepAlive(result);
    }
}
