package com.teldatro.weex.lib.extend.modal;

import android.content.Context;

import com.teldatro.weex.lib.bean.modal.FundActionSheetParams;
import com.teldatro.weex.lib.bean.modal.FundModalParams;
import com.teldatro.weex.lib.bean.modal.FundToastParams;

/**
 * Toasts, loading indicators, modals and action sheets shown for the mini programs.
 */
public interface IMpModalAdapter {
    /**
     * @return an id that hideToast takes
     */
    String showToast(Context context, FundToastParams params);

    void hideToast(Context context, String id);

    /**
     * @return an id that hideLoading takes
     */
    String showLoading(Context context, FundToastParams params);

    void hideLoading(Context context, String id);

    /**
     * The listener gets 1 for confirm, 0 for cancel.
     */
    void showModal(Context context, FundModalParams params, ResultListener listener);

    /**
     * The listener gets the tapped item's index, or -1 when the sheet is cancelled.
     */
    void showActionSheet(Context context, FundActionSheetParams params, ResultListener listener);

    interface ResultListener {
        void onResult(int index);
    }
}
