/*
 * Builds a small dialog with a dark rounded panel and an optional spinner. The Builder collects
 * the loading flag, duration, mask and dismiss listener, and build applies them to a new dialog.
 * show schedules the timed dismiss on a main-thread handler. dismiss clears that handler's pending
 * work before closing, so a timer left from an earlier show cannot close the dialog later.
 */
package com.teldatro.weex.lib.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.teldatro.weex.lib.util.ScreenUtil;

/**
 * Small toast-like dialog with a spinner. A positive duration (ms) dismisses it by itself; -1
 * keeps it until dismiss(). With the mask the screen behind is dimmed and touches are held.
 */
public class FundToastDialog extends Dialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDuration;

    private FundToastDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // Zero and -1 both skip the timer; only a positive duration, in milliseconds, closes the
        // dialog by itself.
        if (mDuration > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, mDuration);
        }
    }

    @Override
    public void dismiss() {
        // Passing null removes every callback and message this handler holds, so an early dismiss
        // also stops the timer.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private boolean mLoading;
        private int mDuration;
        private boolean mShowMask;
        private DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder isLoading(boolean loading) {
            mLoading = loading;
            return this;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder setShowMask(boolean showMask) {
            mShowMask = showMask;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public FundToastDialog build() {
            FundToastDialog dialog = new FundToastDialog(mContext);
            dialog.mDuration = mDuration;
            // The title feature must be requested before setContentView adds content, or the
            // window throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(mContext);
            content.setGravity(Gravity.CENTER);
            int padding = ScreenUtil.dp2px(20);
            content.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            // The colour is ARGB: black at about 80% opacity.
            background.setColor(0xCC000000);
            background.setCornerRadius(ScreenUtil.dp2px(8));
            content.setBackground(background);
            if (mLoading) {
                content.addView(new ProgressBar(mContext));
            }
            dialog.setContentView(content);
            // With the mask on, a touch outside does not close the dialog and the screen behind is
            // dimmed by half. Without it, an outside touch closes the dialog and nothing is
            // dimmed.
            dialog.setCanceledOnTouchOutside(!mShowMask);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setDimAmount(mShowMask ? 0.5f : 0f);
            }
            dialog.setOnDismissListener(mOnDismissListener);
            return dialog;
        }
    }
}
