package com.teldatro.weex.fundandroidweex.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.PreferenceUtil;

/**
 * Holds the logged-in user (kept across starts in its own file) and the environment the login
 * talks to ("key_env", which FundLoginActivity saves).
 */
public class UserManager {

    private static final String USER_FILE = "sample_user";
    private static final String KEY_USER = "key_user_info";
    private static final String KEY_ENV = "key_env";
    /**
     * Authorization screen of the sample wealth app; MeFragment reads its "authorization_result".
     */
    private static final String AUTH_ACTION = "com.teldatro.fund.action.AUTHORIZE";
    /**
     * Servers by environment: 0 formal, 1 beta, 2 alpha.
     */
    private static final String[] HOSTS = {"https://mp.example", "https://mptest.example", "https://alpha.mptest.example"};

    private static UserManager instance;

    private final Gson gson = new Gson();
    private UserInfo userInfo;
    private int env;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        setEnv(PreferenceUtil.getInt(KEY_ENV, 0));
        userInfo = gson.fromJson(userPreferences().getString(KEY_USER, null), UserInfo.class);
    }

    private static SharedPreferences userPreferences() {
        return AppContext.getContext().getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        userPreferences().edit().putString(KEY_USER, userInfo == null ? null : gson.toJson(userInfo)).apply();
    }

    /**
     * The auth result is the user as JSON, in UserInfo's field names.
     */
    public void saveAuthResult(String result) {
        setUserInfo(gson.fromJson(result, UserInfo.class));
    }

    /**
     * Null when no installed app answers the authorization request.
     */
    public Intent getAuthIntent() {
        Intent intent = new Intent(AUTH_ACTION);
        return intent.resolveActivity(AppContext.getContext().getPackageManager()) != null ? intent : null;
    }

    /**
     * Relative avatar paths are served by the current environment's server.
     */
    public String getAvatarUrl(String avatar) {
        if (TextUtils.isEmpty(avatar) || avatar.startsWith("http")) {
            return avatar;
        }
        return HOSTS[env] + "/" + avatar;
    }

    public void setEnv(int env) {
        this.env = env >= 0 && env < HOSTS.length ? env : 0;
    }

    public String getTokenUrl() {
        return HOSTS[env] + "/user/token";
    }

    public String getLoginUrl() {
        return HOSTS[env] + "/user/login";
    }

    public FixedParams getFixedParams() {
        Context context = AppContext.getContext();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new FixedParams(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), version);
    }

    /**
     * Device and app values every login request sends.
     */
    public static class FixedParams {
        private final String deviceId;
        private final String version;

        FixedParams(String deviceId, String version) {
            this.deviceId = deviceId == null ? "" : deviceId;
            this.version = version;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getVersion() {
            return version;
        }
    }
}
