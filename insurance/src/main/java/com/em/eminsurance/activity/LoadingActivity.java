/*
 * Splash screen that either goes straight to the main screen or first asks for privacy-policy
 * consent. A main-thread Handler drives the screen by message code. Code 100 opens
 * com.em.eminsurance.MainActivity and finishes, 101 warns about an old system version, and 102
 * reports that the network is unavailable and closes the screen on confirm. Both dialogs share one
 * IosDialog built in onCreate.
 */
package com.em.eminsurance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.elveza.android.securityteam.EMGetter;
import com.em.eminsurance.R;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.util.VersionUtil;
import com.em.eminsurance.view.IosDialog;
import com.em.eminsurance.view.PrivacyPolicyDialog;

public class LoadingActivity extends AppCompatActivity {
    private Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Intent intent = new Intent(LoadingActivity.this, com.em.eminsurance.MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 101:
                    // Arrives 300 ms after onCreate. If message 100 has already finished and
                    // destroyed the activity by then, the isDestroyed check keeps the dialog off a
                    // dead window.
                    if (VersionUtil.judgeSdkInt() && !isDestroyed()) {
                        iosDialog.setMessage("手机系统版本较低，\n页面可能无法正常显示")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                        iosDialog.show();
                    }
                    break;
                case 102:
                    if (!isDestroyed()) {
                        iosDialog.setMessage("目前网络不可用，请确保网络连接")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    dialog.dismiss();
                                    finish();
                                });
                        iosDialog.show();

                    }
                    break;
            }
        }
    };
    private IosDialog iosDialog;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Must exist before the delayed 101 message arrives, since the handler uses it.
        iosDialog = new IosDialog(this).tipBuilder();
        webHandler.sendEmptyMessageDelayed(101, 300);

        checkPrivacyPolicy();


    }

    private void checkPrivacyPolicy() {
        // A stored consent skips the dialog and posts 100 with no delay.
        if (SystemUtil.getYSXYStatus()) {
            webHandler.sendEmptyMessageDelayed(100, 0);
        } else {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(LoadingActivity.this,
                    new PrivacyPolicyDialog.OnDialogBtnClick() {
                        @Override
                        public void click0() {
                            // Accepting records a fixed policy version and the consent flag before
                            // routing on, and only then initialises EMGetter with the application
                            // context.
                            SystemUtil.setUserYSBHVersion("20220820");
                            SystemUtil.setYSXYStatus(true);
                            webHandler.sendEmptyMessageDelayed(100, 0);
                            mContext =  getApplicationContext();
                            EMGetter.init(mContext);
                        }

                        @Override
                        public void click1() {
                            // Declining clears the version and the flag. System.exit then ends the
                            // process on this thread before the queued message 100 can be handled,
                            // so the app closes instead of opening the main screen.
                            SystemUtil.setUserYSBHVersion("");
                            SystemUtil.setYSXYStatus(false);
                            webHandler.sendEmptyMessageDelayed(100, 0);
                            System.exit(0);
                        }
                    });
            privacyPolicyDialog.show();
        }
    }
}
