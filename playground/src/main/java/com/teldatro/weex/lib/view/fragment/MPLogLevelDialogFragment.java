/*
 * Dialog that lists log levels as radio buttons and applies the chosen one to LogLevelManager at
 * once. When the view is created, it reads the stored level, pushes it to LogLevelManager, checks
 * the matching button, and only then attaches the change listener. Each button maps to a fixed
 * number, the same in both directions, with 4 (warn) as the fallback.
 */
package com.teldatro.weex.lib.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.extend.log.LogLevelManager;
import com.teldatro.weex.lib.util.PreferenceUtil;

public class MPLogLevelDialogFragment extends DialogFragment {
    private RadioGroup mLogRecordRg;
    private RadioButton mNoneRb;
    private RadioButton mVerboseRb;
    private RadioButton mDebugRb;
    private RadioButton mInfoRb;
    private RadioButton mWarnRb;
    private RadioButton mErrorRb;
    private RadioButton mAssertRb;
    private RadioButton mJslogRb;
    private RadioButton mAllRb;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why the theme is applied in
        // onCreate rather than later.
        setStyle(STYLE_NORMAL, R.style.mp_alert_dialog_theme);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so it is styled here: transparent background,
        // centered, and as wide as the display, e.g. 1080 pixels on a 1080-wide screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(windowParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mp_log_level_dialog, container, false);
        findView(root);
        initView();

        return root;
    }

    private void findView(View rootView) {
        mLogRecordRg = (RadioGroup) rootView.findViewById(R.id.log_switch_group);
        mNoneRb = (RadioButton) rootView.findViewById(R.id.log_none);
        mVerboseRb = (RadioButton) rootView.findViewById(R.id.log_verbose);
        mDebugRb = (RadioButton) rootView.findViewById(R.id.log_debug);
        mInfoRb = (RadioButton) rootView.findViewById(R.id.log_info);
        mWarnRb = (RadioButton) rootView.findViewById(R.id.log_warn);
        mErrorRb = (RadioButton) rootView.findViewById(R.id.log_error);
        mAssertRb = (RadioButton) rootView.findViewById(R.id.log_assert);
        mJslogRb = (RadioButton) rootView.findViewById(R.id.log_jslog);
        mAllRb = (RadioButton) rootView.findViewById(R.id.log_all);
    }

    private void initView() {
        // Reads "log_switch" with 4 as the default and applies it before the buttons show it, so
        // opening the dialog also re-applies the stored level.
        int level = PreferenceUtil.getInt("log_switch", 4);
        LogLevelManager.getInstance().setLogLevel(level);
        // The default branch sits among the cases but still takes only unmatched values. 99, 1, 2,
        // 3, 5, 7, 8 and 0 each have their own button; anything else, e.g. 4 or 6, checks the warn
        // button while LogLevelManager keeps the raw value.
        switch (level) {
            case 99:
                mNoneRb.setChecked(true);
                break;
            case 1:
                mVerboseRb.setChecked(true);
                break;
            case 2:
                mDebugRb.setChecked(true);
                break;
            case 3:
                mInfoRb.setChecked(true);
                break;
            default:
                mWarnRb.setChecked(true);
                break;
            case 5:
                mErrorRb.setChecked(true);
                break;
            case 7:
                mAssertRb.setChecked(true);
                break;
            case 8:
                mJslogRb.setChecked(true);
                break;
            case 0:
                mAllRb.setChecked(true);
                break;
        }
        // Attached after the initial setChecked, so that call does not fire it; each id sets the
        // same number that the switch above maps back to that button.
        mLogRecordRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.log_none) {
                    LogLevelManager.getInstance().setLogLevel(99);
                } else if (checkedId == R.id.log_verbose) {
                    LogLevelManager.getInstance().setLogLevel(1);
                } else if (checkedId == R.id.log_debug) {
                    LogLevelManager.getInstance().setLogLevel(2);
                } else if (checkedId == R.id.log_info) {
                    LogLevelManager.getInstance().setLogLevel(3);
                } else if (checkedId == R.id.log_warn) {
                    LogLevelManager.getInstance().setLogLevel(4);
                } else if (checkedId == R.id.log_error) {
                    LogLevelManager.getInstance().setLogLevel(5);
                } else if (checkedId == R.id.log_assert) {
                    LogLevelManager.getInstance().setLogLevel(7);
                } else if (checkedId == R.id.log_jslog) {
                    LogLevelManager.getInstance().setLogLevel(8);
                } else if (checkedId == R.id.log_all) {
                    LogLevelManager.getInstance().setLogLevel(0);
                }
            }
        });
    }
}
