/*
 * Base for activities that give their layout through setViewId and offer a share dialog whenever a
 * screenshot is taken, with the status bar set to light mode in the colorTabS colour rather than
 * the white used by BaseActivity. Screenshot listening is turned on in onResume and off in
 * onPause. Each captured path goes to the main thread, where a new ShareDialog replaces the
 * previous one, the manager renders the bitmap, and the dialog gets the image after one second.
 * Choosing home in the dialog finishes the activity with RESULT_GOHOME_PAGE.
 */
package com.em.eminsurance.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.em.eminsurance.R;
import com.em.eminsurance.callback.OnShareDialogListener;
import com.em.eminsurance.util.StatusBarUtil;
import com.em.eminsurance.view.ShareDialog;

public abstract class BaseActivity2Home extends AppCompatActivity {


    private ScreenShotListenManager screenShotListenManager;
    /**
     * Guards startScreenShotListen and stopScreenShotListen so each acts only once per resume and
     * pause cycle.
     */
    private boolean isHasScreenShotListener = false;
    private ShareDialog shareDialog;
    private String path;
    private Handler mHandler = new Handler();
    private Context mContext;

    protected abstract int setViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(setViewId());

        screenShotListenManager = ScreenShotListenManager.newInstance(this);
        //状态栏颜色
        StatusBarUtil.setStatusBarLightMode(this, getResources().getColor(R.color.colorTabS));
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
            // If the manager could not be created, listening is skipped and the flag stays false.
            if (screenShotListenManager == null) {
                return;
            }
            screenShotListenManager.setListener(
                    new ScreenShotListenManager.OnScreenShotListener() {
                        public void onShot(final String imagePath) {


                            path = imagePath;

                            // The log text names BaseActivity, so screenshot logs from both base
                            // classes read the same.
                            Log.d("msg", "BaseActivity -> onShot: 获得截图路径：" + imagePath);


                            runOnUiThread(new Runnable() {
                                public void run() {

                                    if (shareDialog != null) {
                                        shareDialog.dismiss();
                                    }
                                    // The listener's other buttons do nothing here; only the home
                                    // button reacts, by setting the result and finishing.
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

                                    // The image is attached one second after the bitmap request;
                                    // the runnable reads path and shareDialog at that time, not
                                    // when posted.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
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

        // Closing the dialog here stops it from being left attached to a destroyed activity.
        if (shareDialog != null)
            shareDialog.dismiss();

    }
}
