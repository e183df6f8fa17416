/*
 * Runs one authorization request at a time for a WeexActivity. setAuthListener stores the listener
 * and shows AuthDialogFragment, filled with the current mini program's details and, when someone
 * is logged in, the user's name and avatar. The dialog calls back here: granting reports success,
 * while cancelling or guest access reports failure. A login request starts FundLoginActivity for
 * result, and the stored listener waits until onAuthSuccess or onAuthFailed is called.
 */
package com.teldatro.weex.fundandroidweex.auth;

import android.content.Intent;

import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.fundandroidweex.adapter.user.FundLoginActivity;
import com.teldatro.weex.fundandroidweex.adapter.user.UserInfo;
import com.teldatro.weex.fundandroidweex.adapter.user.UserManager;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.extend.user.IUserInfoAdapter;

/**
 * Asks the user to authorize the mini program shown in a WeexActivity and reports the outcome to
 * the listener: granted, or after a login started for result (request 1111).
 */
public class AuthManager implements AuthDialogFragment.AuthDialogCallback {

    private WeexActivity activity;
    private IUserInfoAdapter.AuthListener authListener;

    public AuthManager(WeexActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts an authorization: shows the auth dialog for the current mini program.
     */
    public void setAuthListener(IUserInfoAdapter.AuthListener authListener) {
        // Stored before the guard, so passing null clears any pending request without showing a
        // dialog.
        this.authListener = authListener;
        if (authListener == null || activity == null) {
            return;
        }
        AuthDialogFragment dialog = new AuthDialogFragment();
        // Without a page or entity, the dialog opens with no app details.
        MiniProgramEntity entity = activity.getMiniProgramPage() == null ? null : activity.getMiniProgramPage().getMiniProgramEntity();
        if (entity != null) {
            dialog.setAppInfo(entity.getAppName(), entity.getCompany(), entity.getIcon());
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Without a logged-in user, the dialog is shown in its not-authorized form.
        dialog.setAuthorized(user != null);
        if (user != null) {
            dialog.setUserInfo(user.getUserName(), UserManager.getInstance().getAvatarUrl(user.getAvatar()));
        }
        dialog.setCallback(this);
        dialog.show(activity.getSupportFragmentManager(), "AuthDialogFragment");
    }

    public void onAuthSuccess() {
        // The field is cleared before the call, so each request reports at most once, and a
        // listener that starts a new request is not overwritten.
        IUserInfoAdapter.AuthListener listener = authListener;
        authListener = null;
        if (listener != null) {
            listener.onAuthSuccess();
        }
    }

    public void onAuthFailed() {
        IUserInfoAdapter.AuthListener listener = authListener;
        authListener = null;
        if (listener != null) {
            listener.onAuthFailed();
        }
    }

    /**
     * Drops both references, after which onLoginRequest does nothing and no listener is called.
     */
    public void release() {
        authListener = null;
        activity = null;
    }

    @Override
    public void onCancelAuthorization() {
        onAuthFailed();
    }

    @Override
    public void onGuestAccess() {
        onAuthFailed();
    }

    @Override
    public void onGrantAuthorization() {
        onAuthSuccess();
    }

    @Override
    public void onLoginRequest() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FundLoginActivity.class);
        intent.putExtra(FundLoginActivity.EXTRA_AUTH, true);
        // Marks the login as part of an authorization; the result goes back to the activity under
        // LOGIN_REQUEST_CODE.
        activity.startActivityForResult(intent, FundLoginActivity.LOGIN_REQUEST_CODE);
    }
}
