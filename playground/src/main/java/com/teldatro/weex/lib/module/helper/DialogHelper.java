/*
 * Shows toasts, loading indicators, modals and action sheets by handing the parsed parameters to
 * the modal adapter registered with FundRegisterCenter. Toast and loading calls answer at once
 * with the id the adapter returns, which JS later passes back to hide them. Modal and action sheet
 * calls answer only when the adapter reports a choice through its ResultListener.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.modal.FundActionSheetParams;
import com.teldatro.weex.lib.bean.modal.FundModalParams;
import com.teldatro.weex.lib.bean.modal.FundToastParams;
import com.teldatro.weex.lib.extend.modal.IMpModalAdapter;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * fund.showToast / showLoading / showModal / showActionSheet through the modal adapter. Toast and
 * loading answer {id} for hideToast / hideLoading; a modal answers {confirm, cancel}; an action
 * sheet answers {tapIndex} or an error when cancelled.
 */
public class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    private static IMpModalAdapter adapter() {
        // The adapter is looked up on every call rather than cached, so the one registered at the
        // moment of the call is used.
        return FundRegisterCenter.getMpModalAdapter();
    }

    private static HashMap<String, Object> idData(String id) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id);
        return data;
    }

    public void showToast(Context context, String param, JSCallback callback) {
        FundToastParams params = JsonUtil.fromJson(param, FundToastParams.class);
        if (params == null) {
            JsReply.fail(callback, param, "invalid parameters");
            return;
        }
        // The reply holds whatever id the adapter assigned. hideToast needs that same id and sends
        // no reply of its own.
        JsReply.success(callback, param, idData(adapter().showToast(context, params)));
    }

    public void hideToast(Context context, String id) {
        adapter().hideToast(context, id);
    }

    public void showLoading(Context context, String param, JSCallback callback) {
        FundToastParams params = JsonUtil.fromJson(param, FundToastParams.class);
        if (params == null) {
            JsReply.fail(callback, param, "invalid parameters");
            return;
        }
        // Loading shares FundToastParams with the toast and follows the same id round trip, paired
        // with hideLoading.
        JsReply.success(callback, param, idData(adapter().showLoading(context, params)));
    }

    public void hideLoading(Context context, String id) {
        adapter().hideLoading(context, id);
    }

    public void showModal(Context context, final String param, final JSCallback callback) {
        FundModalParams params = JsonUtil.fromJson(param, FundModalParams.class);
        if (params == null) {
            JsReply.fail(callback, param, "invalid parameters");
            return;
        }
        adapter().showModal(context, params, new IMpModalAdapter.ResultListener() {
            @Override
            public void onResult(int index) {
                HashMap<String, Object> data = new HashMap<>();
                // Only index 1 counts as confirm, so every other index, including 0 or a negative
                // one, answers {confirm: false, cancel: true}. The two flags are always opposite.
                data.put("confirm", index == 1);
                data.put("cancel", index != 1);
                JsReply.success(callback, param, data);
            }
        });
    }

    public void showActionSheet(Context context, final String param, final JSCallback callback) {
        FundActionSheetParams params = JsonUtil.fromJson(param, FundActionSheetParams.class);
        // A null or empty itemList fails before the adapter is called, so the sheet is never shown
        // without items.
        if (params == null || params.getItemList() == null || params.getItemList().isEmpty()) {
            JsReply.fail(callback, param, "itemList is empty");
            return;
        }
        adapter().showActionSheet(context, params, new IMpModalAdapter.ResultListener() {
            @Override
            public void onResult(int index) {
                // A negative index means the sheet was dismissed without a choice, and it becomes
                // an error reply. Any index from 0 up is passed on unchanged as tapIndex.
                if (index < 0) {
                    JsReply.fail(callback, param, "cancel");
                    return;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("tapIndex", index);
                JsReply.success(callback, param, data);
            }
        });
    }
}
