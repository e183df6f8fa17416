/*
 * Connects the screen to FingerprintHelper. init binds the helper to one user and registers this
 * object as its callback. openFingerprint and startFingerprint set a flag and the helper's
 * purpose, then start a scan. When a scan succeeds, onAuthenticationSucceeded posts the resulting
 * string to the server: flag 0 goes to setPwdAdditional and turns touch ID on, and flag 1 goes to
 * the login endpoint and publishes the returned token over EventBus. The instance and the last
 * Context are static, so each getInstance call replaces the context that later requests use.
 */
package com.em.eminsurance.util.fingersign;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Log;

import com.em.eminsurance.base.ServiceAPI;
import com.em.eminsurance.bean.ResultBean2;
import com.em.eminsurance.bean.UserDataBean;
import com.em.eminsurance.util.ThreeLoginUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EmFingerManager implements FingerprintHelper.SimpleAuthenticationCallback {

    private static EmFingerManager instance;
    /**
     * Replaced on every getInstance call. init and the server callbacks use whichever context was
     * passed most recently.
     */
    private static Context mContext;
    /**
     * Built when the singleton is constructed. getInstance assigns mContext before calling the
     * constructor, so a context is available here.
     */
    private FingerprintSharedPreference mLocalSharedPreference = FingerprintSharedPreference.getInstance(mContext);
    private FingerprintHelper helper;
    /**
     * -1 until a start call, 0 for enrolment and 1 for verification. With -1 a successful scan
     * sends no request.
     */
    private int fingerprintFlag = -1;
    private String accessToken;
    private String customerNo;
    private UserDataBean userDataBean;
    private FingerprintListener fingerprintListener;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private Gson gson = new Gson();
    /**
     * A device whose Build.MODEL exactly equals an entry here is reported as unsupported.
     */
    private String[] MODEL_DENY = new String[]{"PAFM00"};
    private FingerprintCallback fingerprintCallback;

    private EmFingerManager() {
    }

    public static EmFingerManager getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new EmFingerManager();
        }
        return instance;
    }

    /**
     * Must be called before every other method. It creates the helper and binds it to customerNo,
     * which keys the helper's stored entries per user. It also generates the key and registers
     * this object for callbacks. generateKey resets the helper's purpose to storage.
     */
    public void init(String accessToken, String customerNo) {
        this.accessToken = accessToken;
        this.customerNo = customerNo;
        helper = FingerprintHelper.getInstance();
        helper.init(mContext, customerNo);
        helper.generateKey();
        helper.setCallback(this);
    }

    /**
     * 获取手机指纹状态
     * -1 不支持
     * 0 未录入指纹
     * 1 已录入指纹
     */
    public int getFingerStatus() {
        Log.d("MODEL_DENY", Build.MODEL);
        // A listed model returns -1 without consulting the helper. Any other model gets the
        // helper's -1, 0 or 1.
        for (String deniedModel : MODEL_DENY) {
            if (deniedModel.equals(Build.MODEL)) {
                return -1;
            }
        }
        return helper.checkFingerprintAvailable();
    }

    /**
     * 验证指纹
     */
    public boolean startFingerprint(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
        fingerprintFlag = 1;
        // The purpose must be set before authenticate, because the helper chooses a decrypt or
        // encrypt cipher from it.
        helper.setPurpose(FingerprintHelper.PURPOSE_FINGERPRINT_VALIDATION);
        helper.authenticate();
        return false;
    }

    /**
     * 停止指纹
     */
    public void stopFingerprint() {
        // Does nothing when no scan is running, because the helper clears its signal after
        // cancelling.
        helper.stopAuthenticate();
    }

    //开通指纹
    public void openFingerprint(String password, UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
        fingerprintFlag = 0;
        // The helper reads "sp_a_p" when it encrypts after the touch, so the value must be stored
        // before authenticate.
        mLocalSharedPreference.storeData("sp_a_p", password);
        helper.setPurpose(FingerprintHelper.PURPOSE_FINGERPRINT_STORAGE);
        helper.authenticate();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        Log.d("afafaf", errorCode + "");
        // Cancellation, as caused by stopFingerprint, is not reported. Every other error reaches
        // the listener as -1.
        if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            fingerprintListener.OnFail(-1);
        }

    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {


    }

    @Override
    public void onAuthenticationSucceeded(String data) {
        Log.i("EmFingerManager", "指纹校验成功" + customerNo);
        if (fingerprintListener != null) {
            Map<String, Object> params = new HashMap<>();
            // The flag chooses the endpoint, and any other value sends nothing.
            switch (fingerprintFlag) {
                case 0:
                    //录入指纹
                    params.put("appType", userDataBean.getAppType());
                    params.put("appVersion", userDataBean.getAppVersion());
                    params.put("deviceId", userDataBean.getDeviceId());
                    params.put("deviceType", userDataBean.getDeviceType());
                    params.put("insServerVersion", userDataBean.getInsServerVersion());
                    params.put("insUserId", userDataBean.getInsUserId());
                    params.put("nonce", userDataBean.getNonce());
                    params.put("passwordMd5", data);
                    params.put("signature", userDataBean.getSignature());
                    params.put("timestamp", userDataBean.getTimestamp());
                    params.put("token", userDataBean.getToken());
                    // Sends the same type value as the login request below.
                    params.put("type", "3");
                    OkGo.<String>post(ServiceAPI.InsApiUrl + "/user/setPwdAdditional").tag(this).isMultipart(true).upJson(gson.toJson(params)).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.d("PatternLockViewActivity", response.body());
                            try {
                                JSONObject json = new JSONObject(response.body());
                                // Only code 0 counts as success, and other codes report -1. A body
                                // that is not JSON, or has no code, is printed, and the listener
                                // hears nothing.
                                if (json.getInt("code") == 0) {
                                    ThreeLoginUtils.setTouchidStatus(mContext, true);
                                    fingerprintListener.OnInputSuccess(data);
                                } else {
                                    fingerprintListener.OnFail(-1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 1:
                    params.put("appType", userDataBean.getAppType());
                    params.put("appVersion", userDataBean.getAppVersion());
                    params.put("deviceId", userDataBean.getDeviceId());
                    params.put("deviceType", userDataBean.getDeviceType());
                    params.put("insServerVersion", userDataBean.getInsServerVersion());
                    // Login sends the user id as "account", the fingerprint string as both
                    // passwordMd5 and password, and an empty smsCode.
                    params.put("account", userDataBean.getInsUserId());
                    params.put("nonce", userDataBean.getNonce());
                    params.put("passwordMd5", data);
                    params.put("password", data);
                    params.put("signature", userDataBean.getSignature());
                    params.put("timestamp", userDataBean.getTimestamp());
                    params.put("smsCode", "");
                    params.put("type", "3");
                    OkGo.<String>post(ServiceAPI.InsApiUrl + "/sign/login").tag(this).isMultipart(true).upJson(gson.toJson(params)).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject json = new JSONObject(response.body());
                                if (json.getInt("code") == 0) {
                                    JSONObject jsonData = json.getJSONObject("data");
                                    // The returned insUserId, signatureKey and token are posted on
                                    // the default EventBus as a ResultBean2 with result "1". This
                                    // happens before the listener is told, so subscribers get the
                                    // new token as the screen closes.
                                    ResultBean2 bean = new ResultBean2();
                                    bean.setResult("1");
                                    bean.setInsUserId(jsonData.getString("insUserId"));
                                    bean.setSignatureKey(jsonData.getString("signatureKey"));
                                    bean.setToken(jsonData.getString("token"));
                                    EventBus.getDefault().post(bean);
                                    fingerprintListener.OnVerificationSuccess(data);
                                } else {
                                    fingerprintListener.OnFail(-1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onAuthenticationFail() {
        // Reached for each unrecognised finger, and also from the helper's own failure paths. Each
        // time the listener gets -1.
        fingerprintListener.OnFail(-1);
    }

    public void setFingerprintListener(FingerprintListener fingerprintListener) {
        this.fingerprintListener = fingerprintListener;
    }

    public void setFingerprintCallback(FingerprintCallback fingerprintCallback) {
        this.fingerprintCallback = fingerprintCallback;
    }
}
