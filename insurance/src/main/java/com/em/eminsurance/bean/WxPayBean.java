/*
 * Mutable holder for four payment parameters, each a plain string with a getter and setter; the
 * timestamp is kept as text rather than a number, so its value passes through without conversion.
 */
package com.em.eminsurance.bean;

/**
 * H5下发的微信支付参数
 */
public class WxPayBean {
    private String noncestr;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
