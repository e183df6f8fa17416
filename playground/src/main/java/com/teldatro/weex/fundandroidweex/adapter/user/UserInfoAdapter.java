package com.teldatro.weex.fundandroidweex.adapter.user;

import android.content.Context;

import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.lib.extend.user.IUserInfoAdapter;

import java.util.HashMap;

/**
 * The mini programs' view of the sample's user: UserManager's user, and authorization through the
 * WeexActivity's AuthManager.
 */
public class UserInfoAdapter implements IUserInfoAdapter {

    @Override
    public HashMap<String, Object> getUserInfo() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return null;
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("uid", user.getUid());
        info.put("userName", user.getUserName());
        info.put("avatar", UserManager.getInstance().getAvatarUrl(user.getAvatar()));
        return info;
    }

    /**
     * Only a mini program shown in WeexActivity can ask; elsewhere the request fails.
     */
    @Override
    public void login(Context context, AuthListener listener) {
        if (context instanceof WeexActivity) {
            ((WeexActivity) context).setAuthListener(listener);
        } else {
            listener.onAuthFailed();
        }
    }
}
