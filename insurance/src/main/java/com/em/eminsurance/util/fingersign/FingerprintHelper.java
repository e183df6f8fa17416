/*
 * Wraps the platform FingerprintManager with a keystore cipher. At enrolment a touch encrypts the
 * value stored under "sp_a_p"; at verification a touch releases the stored ciphertext.
 * authenticate builds a CryptoObject in encrypt or decrypt mode according to purpose and starts a
 * scan with a fresh CancellationSignal. The platform callbacks below turn the outcome into
 * SimpleAuthenticationCallback calls. Enrolment saves the ciphertext and IV under keys prefixed
 * with customerNo, and verification reads them back, so both must run with the same customerNo
 * bound by init.
 */
package com.em.eminsurance.util.fingersign;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {
    //录入
    public static final int PURPOSE_FINGERPRINT_STORAGE = 1;
    //校验
    public static final int PURPOSE_FINGERPRINT_VALIDATION = 2;


    private static FingerprintHelper instance;
    private FingerprintManager manager;
    private FingerprintAndroidKeyStore mLocalAndroidKeyStore;
    private FingerprintSharedPreference mLocalSharedPreference;
    private Context mContext;
    private String customerNo;
    /**
     * Defaults to storage, and generateKey resets it to storage. Verification therefore has to set
     * the validation purpose after init.
     */
    private int purpose = PURPOSE_FINGERPRINT_STORAGE;
    private SimpleAuthenticationCallback callback;
    private CancellationSignal mCancellationSignal;

    public interface SimpleAuthenticationCallback {
        void onAuthenticationSucceeded(String result);

        void onAuthenticationFail();

        void onAuthenticationError(int errorCode, CharSequence str);

        void onAuthenticationHelp(int helpCode, CharSequence str);
    }

    private FingerprintHelper() {
    }

    public static FingerprintHelper getInstance() {
        if (instance == null) {
            synchronized (FingerprintHelper.class) {
                if (instance == null) {
                    instance = new FingerprintHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Context and customerNo are replaced on every call. The manager, preferences and keystore
     * wrapper are created only once and keep the first context.
     */
    public void init(Context mContext, String customerNo) {
        this.mContext = mContext;
        this.customerNo = customerNo;
        if (manager == null) {
            manager = mContext.getSystemService(FingerprintManager.class);
        }
        if (mLocalSharedPreference == null) {
            mLocalSharedPreference = FingerprintSharedPreference.getInstance(mContext);
        }
        if (mLocalAndroidKeyStore == null) {
            mLocalAndroidKeyStore = new FingerprintAndroidKeyStore();
        }
    }

    public void generateKey() {
        // Uses the fixed alias "key" for every customer, so per-user separation comes only from
        // the preference key prefixes.
        mLocalAndroidKeyStore.generateKey("key");
        setPurpose(PURPOSE_FINGERPRINT_STORAGE);
    }

    public boolean isKeyProtectedEnforcedBySecureHardware() {
        return mLocalAndroidKeyStore.isKeyProtectedEnforcedBySecureHardware();
    }

    /**
     * Checks run in order. It returns -1 if the key is not enforced by secure hardware, if the
     * USE_FINGERPRINT permission is missing or if no sensor is detected. It returns 0 when no
     * finger is enrolled and 1 otherwise. init and generateKey must have run first.
     */
    public int checkFingerprintAvailable() {
        //指纹不可用
        if (!isKeyProtectedEnforcedBySecureHardware()) {
            return -1;
        }
        //指纹未允许
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        //设备不支持指纹
        if (!manager.isHardwareDetected()) {
            return -1;
        }
        //未录入指纹
        if (!manager.hasEnrolledFingerprints()) {
            return 0;
        }
        return 1;
    }

    public void setCallback(SimpleAuthenticationCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置场景
     */
    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    public boolean authenticate() {
        boolean started = false;
        try {
            FingerprintManager.CryptoObject ret = null;
            // Decrypt mode needs the IV saved at enrolment. If the keystore wrapper returns no
            // crypto object, no scan starts and false is returned.
            if (purpose == PURPOSE_FINGERPRINT_VALIDATION) { //解密
                String IVStr = mLocalSharedPreference.getData(customerNo + mLocalSharedPreference.IVKeyName);
                ret = mLocalAndroidKeyStore.getCryptoObject(Cipher.DECRYPT_MODE, Base64.decode(IVStr, Base64.URL_SAFE));
                if (ret == null) {
                    return false;
                }
            } else {//加密
                // Encrypt mode passes no IV, so the cipher picks one, and it is saved on success.
                ret = mLocalAndroidKeyStore.getCryptoObject(Cipher.ENCRYPT_MODE, null);
            }

            // A new signal for each scan lets stopAuthenticate cancel exactly the current one.
            mCancellationSignal = new CancellationSignal();
            manager.authenticate(ret, mCancellationSignal, 0, this, null);
            started = true;
        } catch (SecurityException e) {
            e.printStackTrace();

        }
        return started;
    }

    public void stopAuthenticate() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // Clearing the signal makes a second stop call do nothing.
            mCancellationSignal = null;
        }
    }

    /**
     * 用于进行验证
     *
     * @param result
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (callback == null) {
            return;
        }
        // A success with no crypto object is reported as a failure.
        if (result.getCryptoObject() == null) {
            callback.onAuthenticationFail();
            return;
        }
        Cipher cipher = result.getCryptoObject().getCipher();
        // Validation does not run the cipher. It passes on the stored ciphertext as it is, and the
        // decrypt-mode cipher serves only to start the scan.
        if (purpose == PURPOSE_FINGERPRINT_VALIDATION) {
            //解密阶段
            String encryptedData = mLocalSharedPreference.getData(customerNo + mLocalSharedPreference.dataKeyName);
            // An empty value, as when nothing was saved for this customerNo, is reported as a
            // failure.
            if (TextUtils.isEmpty(encryptedData)) {
                callback.onAuthenticationFail();
                return;
            }
            try {
                callback.onAuthenticationSucceeded(encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onAuthenticationFail();
            }
        } else {
            //加密阶段
            try {
                // Encrypts the bytes of the "sp_a_p" value in the platform default charset.
                byte[] encryptedData = cipher.doFinal(mLocalSharedPreference.getData("sp_a_p").getBytes());
                byte[] iv = cipher.getIV();
                // Only the first 16 characters of the URL-safe Base64 ciphertext are stored and
                // reported, and those 16 characters cover the first 12 ciphertext bytes. The IV is
                // stored whole.
                String encryptedString = Base64.encodeToString(encryptedData, Base64.URL_SAFE).substring(0, 16);
                String encryptedIV = Base64.encodeToString(iv, Base64.URL_SAFE);
                // Both preference writes must commit. The data is written first, and if either
                // write fails, a failure is reported.
                if (mLocalSharedPreference.storeData(customerNo + mLocalSharedPreference.dataKeyName, encryptedString)) {
                    if (mLocalSharedPreference.storeData(customerNo + mLocalSharedPreference.IVKeyName, encryptedIV)) {
                        callback.onAuthenticationSucceeded(encryptedString);
                    } else {
                        callback.onAuthenticationFail();
                    }
                } else {
                    callback.onAuthenticationFail();
                }
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
                callback.onAuthenticationFail();
            }
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        Log.e("FingerprintHelper", "onAuthenticationError-> errorCode:" + errorCode + ",errString:" + errString);
        if (callback != null) {
            callback.onAuthenticationError(errorCode, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        Log.e("FingerprintHelper", "onAuthenticationHelp->helpCode:>" + helpCode + ",helpString:" + helpString.toString());
        if (callback != null) {
            callback.onAuthenticationHelp(helpCode, helpString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        Log.e("FingerprintHelper", "onAuthenticationFailed->onAuthenticationFailed");
        if (callback != null) {
            callback.onAuthenticationFail();
        }
    }
}
