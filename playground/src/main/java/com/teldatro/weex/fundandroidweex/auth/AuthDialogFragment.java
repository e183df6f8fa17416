/*
 * Bottom-anchored dialog asking the user to authorize a mini program, with labels and actions that
 * depend on whether the user is logged in. Callers set the app info, the authorized flag, the user
 * info and the callback through setters. onCreateView reads those values once to fill the views,
 * so values set later do not update what is shown. The left button and a cancel both call
 * onCancelAuthorization when authorized, or onGuestAccess otherwise. The right button calls
 * onGrantAuthorization or onLoginRequest, and dismissal drops the callback.
 */
package com.teldatro.weex.fundandroidweex.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldatro.weex.fundandroidweex.R;

public class AuthDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Each button press or cancel triggers exactly one of these four methods, chosen by the
     * authorized flag.
     */
    public interface AuthDialogCallback {

        void onCancelAuthorization();

        void onGuestAccess();

        void onGrantAuthorization();

        void onLoginRequest();
    }

    private TextView leftButton, rightButton;
    private TextView miniProgramName, serviceText;
    private ImageView miniProgramIcon;

    private TextView userNameText, userInfoText;
    private ImageView userAvatar;

    /**
     * Stored by setAppInfo and read only when the view is built.
     */
    private String appName, serviceProvider, iconUrl;
    // 表示用户是否已登录
    private boolean authorized;
    // 该用户在基金的使用名称
    private String userName;
    // 用户的头像
    private String avatarUrl;

    /**
     * Built in initListeners before updateAppInfo and updateAuthState load images with them, so
     * that order must hold.
     */
    private RequestOptions iconOptions, avatarOptions;

    private AuthDialogCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom theme with no title bar; it is set in onCreate because setStyle must
        // run before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.mp_auth_dialog_theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_mini_program_auth, container, false);

        Window window = getDialog().getWindow();
        if (window != null) {
            // Removes the decor padding and pins the window to the bottom at full width and
            // content height, so the dialog shows as a bottom sheet.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // bindViews must come first, because initListeners and the update methods it calls use the
        // bound fields.
        bindViews(rootView);
        initListeners();

        return rootView;
    }

    private void bindViews(View rootView) {
        leftButton = rootView.findViewById(R.id.auth_left_button);
        rightButton = rootView.findViewById(R.id.auth_right_button);

        miniProgramName = rootView.findViewById(R.id.mini_program_name);
        serviceText = rootView.findViewById(R.id.mini_program_service);
        miniProgramIcon = rootView.findViewById(R.id.mini_program_icon);

        userNameText = rootView.findViewById(R.id.auth_user_name);
        userInfoText = rootView.findViewById(R.id.auth_user_info);
        userAvatar = rootView.findViewById(R.id.auth_user_avatar);
    }

    private void initListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        iconOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.mp_btn_mg_assist_add_normal);
        avatarOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.mp_bg_auth_avatar)
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());

        updateAppInfo();
        updateAuthState();
    }

    private void updateAppInfo() {
        miniProgramName.setText(appName);
        // A null or empty provider hides the provider line; otherwise, a provider X gives a line
        // saying the service is provided by X.
        if (TextUtils.isEmpty(serviceProvider)) {
            serviceText.setVisibility(View.GONE);
        } else {
            serviceText.setVisibility(View.VISIBLE);
            serviceText.setText("服务由" + serviceProvider + "提供");
        }
        Glide.with(this)
                .load(iconUrl)
                .apply(iconOptions)
                .into(miniProgramIcon);
    }

    /**
     * When authorized, shows the cancel and allow buttons, the user's name and the extra info
     * line; otherwise shows the guest and login buttons, a not-logged-in label, and hides the info
     * line.
     */
    private void updateAuthState() {
        if (authorized) {
            leftButton.setText("取消");
            rightButton.setText("允许授权");
            userNameText.setText(this.userName);
            userInfoText.setVisibility(View.VISIBLE);
        } else {
            leftButton.setText("游客参与");
            rightButton.setText("登录授权");
            userNameText.setText("尚未登录");
            userInfoText.setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(avatarUrl)
                .apply(avatarOptions)
                .into(userAvatar);
    }

    /**
     * A back press or outside tap counts as the left button, so callers get the same decline
     * callback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            if (authorized) {
                callback.onCancelAuthorization();
            } else {
                callback.onGuestAccess();
            }
        }
    }

    /**
     * Nulling the callback means that no event after dismissal reaches the caller, and the
     * fragment no longer references it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        callback = null;
    }

    /**
     * The callback is invoked before dismiss, because dismiss leads to onDismiss, which sets it to
     * null.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auth_left_button) {
            if (callback != null) {
                if (authorized) {
                    callback.onCancelAuthorization();
                } else {
                    callback.onGuestAccess();
                }
            }
            dismiss();
        } else if (id == R.id.auth_right_button) {
            if (callback != null) {
                if (authorized) {
                    callback.onGrantAuthorization();
                } else {
                    callback.onLoginRequest();
                }
            }
            dismiss();
        }
    }

    public void setAppInfo(String appName, String serviceProvider, String appIcon) {
        this.appName = appName;
        this.serviceProvider = serviceProvider;
        this.iconUrl = appIcon;
    }

    /**
     * Read only when the view is built, so it must be set before the dialog is shown.
     */
    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /**
     * The userAvatar parameter is an image URL passed to Glide, not the ImageView field of the
     * same name.
     */
    public void setUserInfo(String userName, String userAvatar) {
        this.userName = userName;
        this.avatarUrl = userAvatar;
    }

    public void setCallback(AuthDialogCallback callback) {
        this.callback = callback;
    }
}
