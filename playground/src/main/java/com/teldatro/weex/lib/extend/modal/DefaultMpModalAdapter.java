/*
 * Implements the modal adapter with platform widgets. Each toast and loading dialog is kept in a
 * map under an id built from one shared counter, so hideToast and hideLoading can find it later.
 * Because the counter is shared, numbers interleave across kinds, e.g. toast_1, loading_2,
 * toast_3. showModal and showActionSheet turn button taps into the integer codes IMpModalAdapter
 * defines. The maps are plain HashMaps, which is why calls must stay on the main thread.
 */
package com.teldatro.weex.lib.extend.modal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldatro.weex.lib.bean.modal.FundActionSheetParams;
import com.teldatro.weex.lib.bean.modal.FundModalParams;
import com.teldatro.weex.lib.bean.modal.FundToastParams;
import com.teldatro.weex.lib.view.widget.FundToastDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Modal UI used when the host registers no adapter: system toasts, the library's loading dialog
 * and AlertDialogs. Must be called on the main thread.
 */
public class DefaultMpModalAdapter implements IMpModalAdapter {
    /**
     * One shared instance, so ids and tracked dialogs outlive any single caller.
     */
    private static final DefaultMpModalAdapter INSTANCE = new DefaultMpModalAdapter();

    /**
     * Starts at 0, and incrementAndGet makes the first id number 1.
     */
    private final AtomicInteger mNextId = new AtomicInteger();
    /**
     * Entries leave only through hideToast; a toast expiring on screen does not remove its entry.
     */
    private final Map<String, Toast> mToasts = new HashMap<>();
    private final Map<String, FundToastDialog> mLoadings = new HashMap<>();

    public static DefaultMpModalAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public String showToast(Context context, FundToastParams params) {
        // Platform toasts have only two lengths. A duration over 2000 ms, e.g. 3000, gives
        // LENGTH_LONG; 2000 or less gives LENGTH_SHORT.
        Toast toast = Toast.makeText(context, params.getTitle(),
                params.getDuration() > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        String id = "toast_" + mNextId.incrementAndGet();
        mToasts.put(id, toast);
        return id;
    }

    /**
     * An empty id hides every toast shown so far.
     */
    @Override
    public void hideToast(Context context, String id) {
        // Iterates over a copy of the keys, because removing from the map while looping over its
        // live key set would throw ConcurrentModificationException.
        for (String key : mToasts.keySet().toArray(new String[0])) {
            // An id that is not in the map matches nothing, so the call does nothing.
            if (TextUtils.isEmpty(id) || key.equals(id)) {
                mToasts.remove(key).cancel();
            }
        }
    }

    @Override
    public String showLoading(Context context, FundToastParams params) {
        // Built with duration -1. This adapter dismisses it only in hideLoading.
        FundToastDialog dialog = new FundToastDialog.Builder(context)
                .isLoading(true)
                .setDuration(-1)
                .setShowMask(params.isMask())
                .build();
        dialog.show();
        String id = "loading_" + mNextId.incrementAndGet();
        mLoadings.put(id, dialog);
        return id;
    }

    @Override
    public void hideLoading(Context context, String id) {
        // Matches ids like hideToast does: an empty id dismisses every tracked loading dialog.
        for (String key : mLoadings.keySet().toArray(new String[0])) {
            if (TextUtils.isEmpty(id) || key.equals(id)) {
                mLoadings.remove(key).dismiss();
            }
        }
    }

    @Override
    public void showModal(Context context, FundModalParams params, final ResultListener listener) {
        // Not cancelable, so back or an outside tap cannot close it without a result. Empty button
        // texts fall back to fixed default labels.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(params.getTitle())
                .setMessage(params.getContent())
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(params.getConfirmText()) ? "确定" : params.getConfirmText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onResult(1);
                            }
                        });
        // Without showCancel only the confirm button exists, so the listener can only receive 1.
        if (params.isShowCancel()) {
            builder.setNegativeButton(TextUtils.isEmpty(params.getCancelText()) ? "取消" : params.getCancelText(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onResult(0);
                        }
                    });
        }
        builder.show();
    }

    @Override
    public void showActionSheet(Context context, FundActionSheetParams params, final ResultListener listener) {
        // which is the tapped item's position in itemList. Back or an outside tap fires the cancel
        // listener instead, reported as -1.
        new AlertDialog.Builder(context)
                .setItems(params.getItemList().toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onResult(-1);
                    }
                })
                .show();
    }
}
