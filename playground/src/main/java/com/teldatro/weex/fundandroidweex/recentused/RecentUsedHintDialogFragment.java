/*
 * Shows a centered hint dialog that cannot be cancelled and has one confirm button; tapping the
 * button dismisses it, and onDismiss then notifies the optional DismissCallback. onCreate applies
 * a no-title style before the dialog is built. onCreateView inflates the layout, sizes the dialog
 * window and wires the button through setupViews. The callback lives only in a plain field, so
 * setDismissCallback must be called on the instance that will be dismissed; a fragment recreated
 * by the system starts with a null callback and notifies nothing.
 */
package com.teldatro.weex.fundandroidweex.recentused;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.util.ScreenUtil;

/**
 * 最近使用小程序的提示弹窗
 */
public class RecentUsedHintDialogFragment extends DialogFragment {

    private View confirmButton;

    private DismissCallback dismissCallback;

    public interface DismissCallback {
        void onDismissed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, or the theme and the no-title
        // flag are not applied.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mp_close_hint_dialog_theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View dialogView = inflater.inflate(R.layout.mp_dialog_recent_used_mini_program, container, false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clearing the decor view padding makes the 270 dp width below the real content width
            // rather than the width left after the theme's window insets.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ScreenUtil.dp2px(270.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // With cancelable off, the back key and touches outside do not close the dialog, so the
        // confirm button is the only way out.
        setCancelable(false);
        setupViews(dialogView);

        return dialogView;
    }

    private void setupViews(View dialogView) {
        confirmButton = dialogView.findViewById(R.id.recently_used_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss runs however the dialog closes, including the dismiss() call from the confirm
        // button, so the callback fires once per dismissal.
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
