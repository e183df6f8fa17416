package com.teldatro.weex.lib.bean.camera;

/**
 * Result of a code scan, posted on the EventBus; both fields stay null when nothing was decoded.
 */
public class ScanCodeResultBean {
    private String result;
    private String scanType;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
}
