/*
 * Immutable event holding the payment result code as a string; each getInstance call creates a new
 * wrapper.
 */
package com.em.eminsurance.bean;

/**
 * 微信支付结果事件，flag为errCode
 */
public class WePayMessageWrap {
    private final String flag;

    public static WePayMessageWrap getInstance(String flag) {
        return new WePayMessageWrap(flag);
    }

    private WePayMessageWrap(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
