/*
 * Copies plain text to and from the system clipboard for the page. Both calls parse nothing beyond
 * the JSON text field and answer through JsReply.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.teldatro.weex.lib.bean.clipboard.FundClipboardTextBean;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * fund.setClipboardData / getClipboardData: plain text on the system clipboard.
 */
public class ClipboardHelper {
    private static final ClipboardHelper INSTANCE = new ClipboardHelper();

    public static ClipboardHelper getInstance() {
        return INSTANCE;
    }

    public void setClipboardData(Context context, String params, JSCallback callback) {
        FundClipboardTextBean bean = JsonUtil.fromJson(params, FundClipboardTextBean.class);
        // A missing bean or a null text is rejected before touching the clipboard, while an empty
        // string is still written.
        if (bean == null || bean.getData() == null) {
            JsReply.fail(callback, params, "data is empty");
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is stored under the fixed label "text"; readers here use only its first item.
        manager.setPrimaryClip(ClipData.newPlainText("text", bean.getData()));
        JsReply.success(callback, params, null);
    }

    /**
     * Answers {data}, "" when the clipboard holds no text.
     */
    public void getClipboardData(Context context, String params, JSCallback callback) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        // Only the first item is read. coerceToText also turns an item holding a URI or intent
        // into text, and an empty clipboard gives null, which is sent as "".
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(context);
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", text == null ? "" : text.toString());
        JsReply.success(callback, params, data);
    }
}
