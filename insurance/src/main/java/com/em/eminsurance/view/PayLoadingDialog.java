/*
 * Bare spinner in the IosDialog style for payment processing; setCancelable(false) blocks both
 * Back and outside touches, so only a dismiss call in code closes it.
 */
package com.em.eminsurance.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.em.eminsurance.R;

/**
 * 支付处理中的加载框
 */
public class PayLoadingDialog extends Dialog {
    public PayLoadingDialog(Activity activity) {
        super(activity, R.style.IosDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        setCancelable(false);
    }
}
