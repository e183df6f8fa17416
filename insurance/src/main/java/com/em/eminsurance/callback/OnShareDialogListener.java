/*
 * Callbacks for the share dialog's four buttons: refresh, home and two numbered actions.
 */
package com.em.eminsurance.callback;

/**
 * ShareDialog按钮回调
 */
public interface OnShareDialogListener {
    void onBtnFresh();

    void onBtnHome();

    void onBtn0();

    void onBtn1();
}
