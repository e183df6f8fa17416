/*
 * Base for activities that supply their layout through setViewId and want a share dialog after
 * each screenshot. onCreate sets the layout, creates the screenshot manager and puts the status
 * bar in light mode on white. Listening runs only between onResume and onPause, guarded by a flag.
 * Each screenshot path is stored, then on the main thread a fresh ShareDialog replaces any open
 * one, the manager is asked to build the bitmap, and the image is handed to the dialog one second
 * later; the dialog's home button closes the activity with RESULT_GOHOME_PAGE as its result.
 */
package com.em.eminsurance.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.em.eminsurance.callback.OnShareDialogListener;
import com.em.eminsurance.util.StatusBarUtil;
import com.em.eminsurance.view.ShareDialog;

public abstract class BaseActivity extends AppCompatActivity {


    private ScreenShotListenManager screenShotListenManager;
    /**
     * True while the manager is listening; checked by start and stop so repeated resume or pause
     * calls do not register or stop twice.
     */
    private boolean isHasScreenShotListener = false;
    private ShareDialog shareDialog;
    private String path;
    /**
     * Created when the activity is constructed on the main thread, so the delayed runnable below
     * runs on the main thread too.
     */
    private Handler mHandler = new Handler();
    private Context mContext;

    protected abstract int setViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(setViewId());

        screenShotListenManager = ScreenShotListenManager.newInstance(this);
        //状态栏颜色
        StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开启监听截屏
        startScreenShotListen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止监听截屏
        stopScreenShotListen();
    }

    private void startScreenShotListen() {
        if (!isHasScreenShotListener) {
            if (screenShotListenManager == null) {
                return;
            }
            screenShotListenManager.setListener(
                    new ScreenShotListenManager.OnScreenShotListener() {
                        public void onShot(final String imagePath) {


                            path = imagePath;

                            Log.d("msg", "BaseActivity -> onShot: 获得截图路径：" + imagePath);


                            // Dialogs must be created and shown on the main thread; runOnUiThread
                            // runs the block at once if already there, otherwise posts it.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // Dismissing the old dialog first keeps at most one share
                                    // dialog open when screenshots arrive close together.
                                    if (shareDialog != null) {
                                        shareDialog.dismiss();
                                    }
                                    shareDialog = new ShareDialog(mContext, new OnShareDialogListener() {
                                        @Override
                                        public void onBtnHome() {
                                            setResult(StaticVariable.RESULT_GOHOME_PAGE);
                                            finish();
                                        }

                                        @Override
                                        public void onBtn0() {

                                        }

                                        @Override
                                        public void onBtn1() {

                                        }

                                        @Override
                                        public void onBtnFresh() {

                                        }
                                    }, 1);


                                    screenShotListenManager.createScreenShotBitmap(mContext, path);

                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reads the path and shareDialog fields when it runs,
                                            // so it uses the latest screenshot and dialog at that
                                            // moment, not the ones current when it was posted.
                                            shareDialog.setImageBmp(path);
                                        }
                                    }, 1000);


                                    shareDialog.show();

                                }
                            });
                        }
                    });
            screenShotListenManager.startListen();
            isHasScreenShotListener = true;
        }
    }

    private void stopScreenShotListen() {
        if (isHasScreenShotListener) {
            if (screenShotListenManager == null) {
                return;
            }
            screenShotListenManager.stopListen();
            isHasScreenShotListener = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a still-open dialog so it does not outlive the activity window.
        if (shareDialog != null)
            shareDialog.dismiss();

    }
}
