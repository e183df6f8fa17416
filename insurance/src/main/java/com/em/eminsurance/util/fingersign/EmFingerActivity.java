/*
 * Runs the fingerprint screen. It reads a mode ("options") and a JSON user record from the
 * launching intent, and sets up the shared EmFingerManager with the user's token and id. It then
 * starts either enrolment (options 0) or verification (options 1, the default). The manager's
 * FingerprintListener callbacks close the page, and results reach the caller through setResult
 * codes: 300 after enrolment, 101 or 104 from the alternative-login dialog, and 3303 or 3304 when
 * the page is closed with back. onDestroy stops any scan still running, which covers exits that do
 * not stop it themselves.
 */
package com.em.eminsurance.util.fingersign;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.em.eminsurance.R;
import com.em.eminsurance.bean.UserDataBean;
import com.em.eminsurance.util.ThreeLoginUtils;
import com.em.eminsurance.util.ToastUtil;
import com.em.eminsurance.view.IosDialog;
import com.em.eminsurance.view.SelectDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

public class EmFingerActivity extends AppCompatActivity {

    private static final String TAG = "EmFingerActivity";
    private TextView tvUserInfo;
    private UserDataBean userDataBean;
    private Gson gson = new Gson();
    /**
     * Mode from the intent: 0 enrols a fingerprint and 1 verifies one. It also chooses the cancel
     * code that closePage sends.
     */
    private int options;
    private TextView btnSelect;
    /**
     * Labels for the selection dialog. onItemSelect switches on the label text, so the strings
     * added in onCreate and the case labels must stay identical.
     */
    private ArrayList<String> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_finger);

        tvUserInfo = (TextView) findViewById(R.id.tv_user_info);
        btnSelect = (TextView) findViewById(R.id.btn_select);

        // The default of 1 means an intent without this extra runs verification.
        options = getIntent().getIntExtra("options", 1);
        // Enrol mode hides the alternative-login selector.
        if (options == 0) {
            btnSelect.setVisibility(View.GONE);
        }

        // Callers must pass a JSON user record under "user_data", because init below reads the
        // token and id from the parsed bean.
        userDataBean = gson.fromJson(getIntent().getStringExtra("user_data"), UserDataBean.class);

        tvUserInfo.setText("请输入指纹");
        selectList.add("密码登录");
        // The gesture entry is offered only when ThreeLoginUtils.getLockStatus returns true for
        // this context.
        if (ThreeLoginUtils.getLockStatus(this)) {
            selectList.add("手势登录");
        }
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectDialog(EmFingerActivity.this, selectList, new SelectDialog.OnSelectListener() {
                    @Override
                    public void onItemSelect(View view, int position, long id) {
                        // The tapped label picks the result: 101 for the password entry and 104
                        // for the gesture entry, then the page finishes.
                        switch (selectList.get(position)) {
                            case "密码登录":
                                setResult(101);
                                finish();
                                break;
                            case "手势登录":
                                setResult(104);
                                finish();
                                break;
                        }
                    }
                }).show();
            }
        });

        // init must run before getFingerStatus and the start calls, because it creates the helper
        // they use, generates the key and registers the manager as its callback.
        EmFingerManager.getInstance(this).init(userDataBean.getToken(), userDataBean.getInsUserId());

        int fingerStatus = EmFingerManager.getInstance(this).getFingerStatus();
        // Status -1 (unsupported) and status 0 (no enrolled finger) both close the page without
        // setting a result.
        if (fingerStatus != 1) {
            finish();
            return;
        }
        // The listener must be set before a scan starts, because the manager calls it without a
        // null check from its failure callbacks.
        EmFingerManager.getInstance(this).setFingerprintListener(new FingerprintListener() {
            @Override
            public void OnInputSuccess(String fingerprint) {
                ToastUtil.show(EmFingerActivity.this, "录入指纹成功");
                setResult(300);
                finish();
            }

            @Override
            public void OnVerificationSuccess(String fingerprint) {
                ToastUtil.show(EmFingerActivity.this, "校验成功");
                finish();
            }

            @Override
            public void OnCancel(String fingerprint) {
                Log.d(TAG, fingerprint);
            }

            @Override
            public void OnFail(int status) {
                // Status -1 only shows a toast and leaves the page open.
                if (status == -1) {//验证失败
                    ToastUtil.show(EmFingerActivity.this, "校验失败");
                } else if (status == 7) { //多次验证失败
                    // Status 7 stops the scan and shows a dialog. Its button finishes the page
                    // without setting a result code.
                    EmFingerManager.getInstance(EmFingerActivity.this).stopFingerprint();
                    new IosDialog(EmFingerActivity.this)
                            .tipBuilder()
                            .setMessage("您已经多次验证失败，请稍后再试")
                            .setPositiveButton("密码登录", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });

        // An options value other than 0 or 1 starts no scan.
        switch (options) {
            case 0:
                // Enrolment passes insUserId as openFingerprint's password argument. The manager
                // stores it under "sp_a_p", and the helper encrypts it after a successful touch.
                EmFingerManager.getInstance(this).openFingerprint(userDataBean.getInsUserId(), userDataBean);
                break;
            case 1:
                EmFingerManager.getInstance(this).startFingerprint(userDataBean);
                break;
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmFingerManager.getInstance(EmFingerActivity.this).stopFingerprint();
                closePage();
            }
        });

        findViewById(R.id.btn_2psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmFingerManager.getInstance(EmFingerActivity.this).stopFingerprint();
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // closePage finishes the page first, and super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the mode's cancel code (3303 for enrolment, 3304 for verification) and finishes. Any
     * other options value does nothing here.
     */
    private void closePage() {
        switch (options) {
            case 0:
                setResult(3303);
                finish();
                break;
            case 1:
                setResult(3304);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan on every exit, including verification success, which finishes without
        // stopping it.
        EmFingerManager.getInstance(this).stopFingerprint();
    }
}
