package com.teldatro.weex.lib.extend.user;

import android.content.Context;

import java.util.HashMap;

/**
 * The host's signed-in user, for fund.getUserInfo and fund.login.
 */
public interface IUserInfoAdapter {
    /**
     * @return the user's fields, or null when nobody is signed in
     */
    HashMap<String, Object> getUserInfo();

    void login(Context context, AuthListener listener);

    interface AuthListener {
        void onAuthSuccess();

        void onAuthFailed();
    }
}
