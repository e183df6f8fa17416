/*
 * Carries the payload handed back to a JavaScript callback: a message, a data map, a callback id,
 * an error code and the JSCallback itself. The class has no setters, so its fields are filled by
 * the nested Builder. The Builder's build() copies each collected value and, when the error code
 * is nonzero, swaps the data map for an error map. A separate static helper reads the callbackId
 * member out of a JSON string.
 */
package com.teldatro.weex.lib.bean.jspost;

import android.text.TextUtils;

import com.teldatro.weex.lib.util.JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 回调给js的数据，errCode不为0时data会被替换为错误信息
 */
public class JSPostData {
    private JSCallback callback;
    private String msg;
    private HashMap<String, Object> data;
    private String callbackId;
    private int errCode;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public JSCallback getCallback() {
        return callback;
    }

    public String getCallbackId() {
        return callbackId == null ? "" : callbackId;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Collects values through chained calls and validates nothing. errCode stays 0 unless set, and
     * build() treats 0 as success and keeps the given data map.
     */
    public static class Builder {
        private static final String ERROR_CODE = "errCode";
        private static final String ERROR_MSG = "errMsg";
        private JSCallback callback;
        private String msg;
        private HashMap<String, Object> data;
        private String callbackId;
        private int errCode;

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder callback(JSCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder callbackId(String callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        public Builder data(HashMap<String, Object> data) {
            this.data = data;
            return this;
        }

        public Builder errCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public JSPostData build() {
            JSPostData postData = new JSPostData();
            postData.msg = msg;
            postData.callback = callback;
            postData.data = data;
            postData.callbackId = callbackId;
            postData.errCode = errCode;
            // A nonzero code discards whatever map was passed to data(). For example, errCode(1)
            // with msg("timeout") produces data {errCode=1, errMsg=timeout}.
            if (errCode != 0) {
                postData.data = createErrorDataMap(errCode, msg);
            }
            return postData;
        }

        private static HashMap<String, Object> createErrorDataMap(int errCode, String errMsg) {
            // A null or empty message is replaced by a fixed fallback text, so the errMsg entry is
            // never empty.
            String realMsg = TextUtils.isEmpty(errMsg) ? "出错了" : errMsg;
            HashMap<String, Object> errMap = new HashMap<>();
            errMap.put(ERROR_CODE, errCode);
            errMap.put(ERROR_MSG, realMsg);
            return errMap;
        }
    }

    /**
     * 拿到回调id
     */
    public static String getCallbackId(String result) {
        // Input that JsonUtil does not accept as JSON, or JSON with no callbackId member, returns
        // null rather than an empty string.
        if (JsonUtil.isJsonString(result)) {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            if (jsonObject != null && jsonObject.get("callbackId") != null) {
                return jsonObject.get("callbackId").getAsString();
            }
        }
        return null;
    }

}
