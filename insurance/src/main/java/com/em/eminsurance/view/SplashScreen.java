/*
 * Keeps one splash dialog and the activity that owns it in static fields shared by show and hide,
 * and does both on an activity's UI thread. hide may be called with any live activity; it uses it
 * only to reach the UI thread and acts on the stored dialog.
 */
package com.em.eminsurance.view;

import android.app.Activity;
import android.app.Dialog;

import com.em.eminsurance.R;

/**
 * RN页面加载完成前盖在上面的启动图（launch_screen），由JS调closeLoading关闭
 */
public class SplashScreen {
    private static Dialog mSplashDialog;
    private static Activity mActivity;

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no splash, and the stored fields stay as they were.
                if (activity.isFinishing()) {
                    return;
                }
                mActivity = activity;
                mSplashDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                mSplashDialog.setContentView(R.layout.launch_screen);
                mSplashDialog.setCancelable(false);
                mSplashDialog.show();
            }
        });
    }

    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog belongs to the activity given to show(), which may be gone by now.
                if (mSplashDialog != null && mSplashDialog.isShowing() && !mActivity.isDestroyed()) {
                    mSplashDialog.dismiss();
                }
                // Cleared even when nothing was showing; if show never ran, the null check above
                // keeps mActivity from being read.
                mSplashDialog = null;
                mActivity = null;
            }
        });
    }
}
