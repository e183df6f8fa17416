/*
 * Builds the "me" tab. On view creation it binds the section views and routes all seven clickable
 * views to one onClick dispatcher keyed by view id. It then sets the performance switch label, the
 * cache size text and the login state. Login state is read from the UserManager singleton:
 * updateAuthState swaps between the authorize button and the avatar, name and logout group. That
 * refresh runs again after logout and after onActivityResult receives a successful authorization.
 * The performance switch is a boolean persisted in preferences and mirrored to the DoraemonKit
 * floating tool and an on/off label.
 */
package com.teldatro.weex.fundandroidweex.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.fundandroidweex.adapter.user.UserManager;
import com.teldatro.weex.fundandroidweex.adapter.user.UserInfo;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.view.activity.VisitHistoryActivity;

public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Preference key that stores the performance switch between fragment creations.
     */
    private static final String KEY_PERFORMANCE_SWITCH = "key_performance_switch";
    /**
     * Request code passed to startActivityForResult for authorization, matched in onActivityResult
     * to pick out that reply.
     */
    private static final int REQUEST_AUTH_CODE = 1001;
    /**
     * Intent extra name that carries the authorization result string.
     */
    private static final String RESULT_AUTH_PARAM = "authorization_result";

    private Button authButton; //授权
    private ImageView avatarImage; //头像
    private TextView userNameText; //用户名
    private View visitListSection; //浏览记录
    private View clearCacheSection; //清除缓存
    private TextView cacheSizeText; //缓存大小
    private View networkRequestSection; //网络请求
    private View statsSection; //统计
    private View performanceToolSection; //性能工具（开关）
    private TextView performanceToolText;
    private Button logoutButton; //登出
    /**
     * In-memory copy of the persisted switch; it is loaded in setupListeners, flipped on each tap
     * and written back right away.
     */
    private boolean performanceEnabled; //性能工具是否打开

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        bindViews(view);
        setupListeners();
        return view;
    }

    private void bindViews(View view) {
        authButton = view.findViewById(R.id.me_auth_button);
        avatarImage = view.findViewById(R.id.me_user_avatar);
        userNameText = view.findViewById(R.id.me_user_name);
        visitListSection = view.findViewById(R.id.me_visit_list_section);
        clearCacheSection = view.findViewById(R.id.me_clear_cache_section);
        cacheSizeText = view.findViewById(R.id.me_cache_size_text);
        networkRequestSection = view.findViewById(R.id.me_network_request_section);
        statsSection = view.findViewById(R.id.me_stats_section);
        performanceToolSection = view.findViewById(R.id.me_performance_tool_section);
        performanceToolText = view.findViewById(R.id.performance_tool_text);
        logoutButton = view.findViewById(R.id.me_logout_button);
    }

    private void setupListeners() {
        visitListSection.setOnClickListener(this);
        clearCacheSection.setOnClickListener(this);
        networkRequestSection.setOnClickListener(this);
        statsSection.setOnClickListener(this);
        performanceToolSection.setOnClickListener(this);
        authButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Falls back to false when the key has never been saved. Only the label reflects the
        // stored value here; DoraemonKit is shown or hidden only when the section is tapped.
        performanceEnabled = PreferenceUtil.getBoolean(KEY_PERFORMANCE_SWITCH, false);

        performanceToolText.setText(performanceEnabled ? "开" : "关");
        updateCacheSize();
        updateAuthState();
    }

    private void updateCacheSize() {
        // The size is the literal 0L concatenated with "M", so the label always reads "缓存大小 0M",
        // including after clearing.
        String cacheSize = 0L + "M";
        cacheSizeText.setText("缓存大小 " + cacheSize);
    }

    private void updateAuthState() {
        // The two branches show mutually exclusive groups: logged in hides the authorize button
        // and shows avatar, name and logout, and logged out does the reverse.
        if (UserManager.getInstance().isLogin()) {
            authButton.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);

            // getUserInfo() is taken to be non-null whenever isLogin() is true.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            userNameText.setText(userInfo.getUserName());
            // The stored avatar value is turned into a loadable URL by UserManager before Glide
            // loads it into the image view.
            String imgUrl = UserManager.getInstance().getAvatarUrl(userInfo.getAvatar());
            Glide.with(getContext()).load(imgUrl).into(avatarImage);
        } else {
            authButton.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This fragment is the single listener for every section, so the view id decides the
        // action.
        int itemId = v.getId();
        if (itemId == R.id.me_visit_list_section) {
            Intent intent = new Intent(getContext(), VisitHistoryActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.me_clear_cache_section) {
            FundPlayground.clearAllCache();
            updateCacheSize();
        } else if (itemId == R.id.me_network_request_section) {
            Intent netIntent = new Intent(getContext(), NetHolderActivity.class);
            startActivity(netIntent);
        } else if (itemId == R.id.me_stats_section) {
            // 统计暂无操作
        } else if (itemId == R.id.me_performance_tool_section) {
            // Flips the switch, shows or hides the DoraemonKit floating tool to match, updates the
            // label and persists the new value so the next onCreateView reads it.
            performanceEnabled = !performanceEnabled;
            if (performanceEnabled) {
                DoraemonKit.show();
            } else {
                DoraemonKit.hide();
            }
            performanceToolText.setText(performanceEnabled ? "开" : "关");
            PreferenceUtil.putBoolean(KEY_PERFORMANCE_SWITCH, performanceEnabled);
        } else if (itemId == R.id.me_auth_button) {
            // A null intent means authorization cannot start, and a toast says the sample finance
            // app is not installed.
            Intent intentAuth = UserManager.getInstance().getAuthIntent();
            if (intentAuth != null) {
                // The reply comes back through onActivityResult under REQUEST_AUTH_CODE.
                startActivityForResult(intentAuth, REQUEST_AUTH_CODE);
            } else {
                Toast.makeText(getContext(), "未安装示例理财app", Toast.LENGTH_LONG).show();
            }
        } else if (itemId == R.id.me_logout_button) {
            // Logout clears the stored user info, then refreshes the views from whatever state
            // UserManager now reports.
            UserManager.getInstance().setUserInfo(null);
            updateAuthState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH_CODE) {
            //授权结果返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getStringExtra(RESULT_AUTH_PARAM) != null) {
                    String resultStr = data.getStringExtra(RESULT_AUTH_PARAM);
                    // The raw result string is handed to UserManager before updateAuthState, so
                    // the refresh reads the newly saved user.
                    UserManager.getInstance().saveAuthResult(resultStr);
                    Toast.makeText(getContext(), "授权成功", Toast.LENGTH_LONG).show();
                    updateAuthState();
                }
            } else {
                Toast.makeText(getContext(), "授权失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
