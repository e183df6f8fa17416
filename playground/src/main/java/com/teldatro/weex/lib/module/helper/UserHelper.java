/*
 * Answers user-info and login calls by asking the host's user adapter held by FundRegisterCenter.
 * Without an adapter getUserInfoSync returns null and the async calls fail; login replies with
 * getUserInfo's answer once the host reports a successful sign-in.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.extend.user.IUserInfoAdapter;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * fund.getUserInfo / getUserInfoSync / login through the host's user adapter.
 */
public class UserHelper {
    private static final UserHelper INSTANCE = new UserHelper();

    public static UserHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the signed-in user's fields, or null
     */
    public Object getUserInfoSync(String params) {
        // params is not used; the map returned is the one the adapter gives.
        return userInfo();
    }

    private static HashMap<String, Object> userInfo() {
        IUserInfoAdapter adapter = FundRegisterCenter.getUserInfoAdapter();
        return adapter == null ? null : adapter.getUserInfo();
    }

    public void getUserInfo(String params, JSCallback callback) {
        HashMap<String, Object> userInfo = userInfo();
        if (userInfo == null) {
            JsReply.fail(callback, params, "not logged in");
        } else {
            // A copy is sent, so the reply does not share the adapter's map.
            JsReply.success(callback, params, new HashMap<>(userInfo));
        }
    }

    /**
     * Asks the host to sign in; answers with the user's fields once it has.
     */
    public void login(Context context, final String params, final JSCallback callback) {
        IUserInfoAdapter adapter = FundRegisterCenter.getUserInfoAdapter();
        if (adapter == null) {
            JsReply.fail(callback, params, "no user adapter");
            return;
        }
        // On success the adapter is asked again, so a null user at that point still ends in "not
        // logged in".
        adapter.login(context, new IUserInfoAdapter.AuthListener() {
            @Override
            public void onAuthSuccess() {
                getUserInfo(params, callback);
            }

            @Override
            public void onAuthFailed() {
                JsReply.fail(callback, params, "login failed");
            }
        });
    }
}
