package com.em.eminsurance.util.fingersign;

/**
 * Receives fingerprint outcomes. EmFingerManager calls OnInputSuccess, OnVerificationSuccess and
 * OnFail.
 */
public interface FingerprintListener {

    void OnInputSuccess(String fingerprint);

    void OnVerificationSuccess(String fingerprint);

    void OnCancel(String fingerprint);

    void OnFail(int status);


}
