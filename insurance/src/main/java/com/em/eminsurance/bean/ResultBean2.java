/*
 * Write-only result holder for a successful fingerprint login: a result flag plus the user id,
 * signature key and token, each set separately and read through serialization.
 */
package com.em.eminsurance.bean;

/**
 * 指纹登录成功后发给H5的结果
 */
public class ResultBean2 {
    private String result;
    private String insUserId;
    private String signatureKey;
    private String token;

    public void setResult(String result) {
        this.result = result;
    }

    public void setInsUserId(String insUserId) {
        this.insUserId = insUserId;
    }

    public void setSignatureKey(String signatureKey) {
        this.signatureKey = signatureKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
