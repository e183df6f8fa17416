/*
 * Holds a crash report's customer number, log text and platform, and caps the log returned by
 * getLog at 4000 characters.
 */
package com.em.eminsurance.bean;

public class CrashInfoBean {
    private String customerNo;
    private String log;
    private String platform;

    public CrashInfoBean(String customerNo, String log, String platform) {
        super();
        this.customerNo = customerNo;
        this.log = log;
        this.platform = platform;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getLog() {
        // For example, a 5000-character log yields its first 4000 characters. A null log throws
        // NullPointerException here.
        if(log.length()<4000)
            return log;
        else {
            return log.substring(0,4000);
        }
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
