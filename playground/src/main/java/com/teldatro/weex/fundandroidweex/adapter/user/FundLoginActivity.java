/*
 * Lets the user pick one of three server environments and sign in against it, showing either a
 * login form or the signed-in user's details, plus up to four recently used applets. Setup
 * restores the stored environment index and reads the login state from UserManager. When no user
 * is logged in, it posts the device id to fetch a token into loginToken, which the later login
 * request sends back. A successful login builds a UserInfo from the reply, stores it in
 * UserManager and switches the views on the UI thread. Switching environment saves the index, logs
 * out and fetches a new token.
 */
package com.teldatro.weex.fundandroidweex.adapter.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.fundandroidweex.recentused.RecentApplet;
import com.teldatro.weex.fundandroidweex.recentused.RecentAppletManager;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.PasswordEncoder;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.libutil.log.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class FundLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for starting this screen for a result; with EXTRA_AUTH set to true, a
     * successful login ends the screen with RESULT_OK.
     */
    public static final int LOGIN_REQUEST_CODE = 1111;

    /**
     * Boolean intent extra read into needAuth in onCreate; when it is absent the value is false,
     * so the screen stays open after login.
     */
    public static final String EXTRA_AUTH = "key_auth";

    // 是否回调权限返回
    private boolean needAuth;

    // 排期 选择
    private View formalEnvSection, formalEnvCheck;
    /**
     * Each ...Section row is clickable and each ...Check marker flags the chosen environment;
     * setupViews shows the stored one and onClick also hides the other two.
     */
    private View betaEnvSection, betaEnvCheck;
    private View alphaEnvSection, alphaEnvCheck;
    // 用户信息
    private View userInfoSection;
    private TextView userInfoContent;
    // 登录模块
    private View loginSection;
    /**
     * Both fields are read twice: once in attemptLogin for the empty check, and again in doLogin
     * to build the request.
     */
    private EditText idEditText, passwordEditText;
    private Button loginButton;

    // 登录时所需要的token
    private String loginToken;

    /**
     * The section is hidden when there are no recent applets; the list receives one inflated tile
     * per applet shown.
     */
    private View recentUsedSection;
    private LinearLayout recentUsedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the views are set up; onLoginSuccess checks it to decide whether to return a
        // result and finish.
        needAuth = getIntent().getBooleanExtra(EXTRA_AUTH, false);

        setContentView(R.layout.activity_fund_login);

        // initViews must run before setupViews, because setupViews dereferences every field that
        // initViews fills.
        initViews();
        setupViews();
    }

    /**
     * Binds every view field from activity_fund_login; the methods below use these fields without
     * null checks.
     */
    private void initViews() {
        formalEnvSection = findViewById(R.id.env_section_formal);
        formalEnvCheck = findViewById(R.id.env_check_formal);
        betaEnvSection = findViewById(R.id.env_section_beta);
        betaEnvCheck = findViewById(R.id.env_check_beta);
        alphaEnvSection = findViewById(R.id.env_section_alpha);
        alphaEnvCheck = findViewById(R.id.env_check_alpha);
        userInfoSection = findViewById(R.id.user_info_section);
        userInfoContent = findViewById(R.id.user_info_content);
        loginSection = findViewById(R.id.login_section);
        idEditText = findViewById(R.id.edit_text_id);
        passwordEditText = findViewById(R.id.edit_text_password);
        loginButton = findViewById(R.id.login_button);

        recentUsedSection = findViewById(R.id.f_latest_visit_mini_program);
        recentUsedList = findViewById(R.id.f_latest_visit_mini_program_list);
    }

    /**
     * Registers this activity as the click listener for the three environment rows and the login
     * button, then restores the environment mark, the login state and the recent applets.
     */
    private void setupViews() {
        formalEnvSection.setOnClickListener(this);
        betaEnvSection.setOnClickListener(this);
        alphaEnvSection.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Stored environment index: 2 marks alpha, 1 marks beta, and any other value marks formal,
        // including the default 0 when nothing is stored.
        int env = PreferenceUtil.getInt("key_env", 0);
        if (env == 2) {
            alphaEnvCheck.setVisibility(View.VISIBLE);
        } else if (env == 1) {
            betaEnvCheck.setVisibility(View.VISIBLE);
        } else {
            formalEnvCheck.setVisibility(View.VISIBLE);
        }

        // 更新展示界面
        // 已登录：展示用户的信息数据
        // 未登录：展示登录界面
        if (UserManager.getInstance().isLogin()) {
            loginSection.setVisibility(View.GONE);
            userInfoSection.setVisibility(View.VISIBLE);
            // The null check leaves the placeholder text in place when UserManager reports a login
            // but holds no user info.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                String userDesc = "用户信息\nusername:" + userInfo.getUserName() + "\nuid:" + userInfo.getUid();
                userInfoContent.setText(userDesc);
            }
        } else {
            loginSection.setVisibility(View.VISIBLE);
            userInfoSection.setVisibility(View.GONE);
            // A token is fetched here only on the logged-out path; the logged-in path leaves
            // loginToken null.
            refreshToken();
        }

        loadRecentApps();
    }

    /**
     * Shows at most four recent applets as equal-width tiles, each opening its applet page when
     * tapped; a null or empty list hides the whole section.
     */
    private void loadRecentApps() {
        List<RecentApplet> applets = RecentAppletManager.getInstance().getRecentApplets();
        if (applets == null || applets.size() <= 0) {
            recentUsedSection.setVisibility(View.GONE);
        } else {
            recentUsedSection.setVisibility(View.VISIBLE);
            int viewPadding = ScreenUtil.dp2px(30.0F);
            // Tile width is a quarter of the screen width after 30dp of padding; for example, a
            // 1080px screen where dp2px(30) is 90 gives (1080 - 90) / 4 = 247px.
            int viewWidth = (int) ((ScreenUtil.getScreenWidth() - viewPadding) / 4f);
            int count = Math.min(4, applets.size());
            for (int i = 0; i < count; i++) {
                LinearLayout view = (LinearLayout) View.inflate(this, R.layout.f_item_recent_used_mini_program, null);
                TextView textView = view.findViewById(R.id.mini_program_name);
                textView.setText(applets.get(i).getName());
                ImageView imageView = view.findViewById(R.id.mini_program_icon);
                RequestOptions requestOpt = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.mp_btn_mg_assist_add_normal);
                Glide.with(this)
                        .load(applets.get(i).getIconUrl())
                        .apply(requestOpt)
                        .into(imageView);
                // Copied into an effectively final local so the anonymous listener can capture the
                // loop index.
                int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the page path "weex/" plus the applet id, so an id of abc opens
                        // weex/abc.
                        FundPlayground.startWxActivity(FundLoginActivity.this, "weex/" + applets.get(finalI).getAppId());
                    }
                });
                recentUsedList.addView(view);
                // The width is set after addView because a view inflated with a null root has no
                // layout params until a parent gives it some.
                view.getLayoutParams().width = viewWidth;
            }
        }
    }

    /**
     * Delegates to fetchToken; in this class it is called only from setupViews, when no user is
     * logged in.
     */
    private void refreshToken() {
        fetchToken();
    }

    /**
     * Each environment row updates the marks, saves the index under key_env, passes it to
     * UserManager and logs out, so a session from the previous environment is cleared.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 更新排期选择
        if (id == R.id.env_section_formal) {
            formalEnvCheck.setVisibility(View.VISIBLE);
            betaEnvCheck.setVisibility(View.GONE);
            alphaEnvCheck.setVisibility(View.GONE);

            // Both the preference and UserManager get the new index, so the next setupViews and
            // the running session agree.
            PreferenceUtil.putInt("key_env", 0);
            UserManager.getInstance().setEnv(0);
            logout();
        } else if (id == R.id.env_section_beta) {
            formalEnvCheck.setVisibility(View.GONE);
            betaEnvCheck.setVisibility(View.VISIBLE);
            alphaEnvCheck.setVisibility(View.GONE);

            PreferenceUtil.putInt("key_env", 1);
            UserManager.getInstance().setEnv(1);
            logout();
        } else if (id == R.id.env_section_alpha) {
            formalEnvCheck.setVisibility(View.GONE);
            betaEnvCheck.setVisibility(View.GONE);
            alphaEnvCheck.setVisibility(View.VISIBLE);

            PreferenceUtil.putInt("key_env", 2);
            UserManager.getInstance().setEnv(2);
            logout();
        } else if (id == R.id.login_button) {
            attemptLogin();
        }
    }

    /**
     * Clears the stored user and the old token, shows the login form and fetches a fresh token; it
     * runs after every environment tap, even when nobody was logged in.
     */
    private void logout() {
        UserManager.getInstance().setUserInfo(null);
        loginToken = null;
        loginSection.setVisibility(View.VISIBLE);
        userInfoSection.setVisibility(View.GONE);

        fetchToken();
    }

    /**
     * Hides the keyboard, then returns without any request when either trimmed field is empty.
     */
    private void attemptLogin() {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(idEditText.getWindowToken(), 0);
        }
        String id = idEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();

        // A password made only of spaces trims to empty, so it is refused here.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
            return;
        }

        doLogin();
    }

    /**
     * Posts the device id as mobileKey to the token URL and, on the OkHttp callback thread, stores
     * the reply's Data string in loginToken.
     */
    private void fetchToken() {
        String mobileKey = UserManager.getInstance().getFixedParams().getDeviceId();
        String getTokenUrl = UserManager.getInstance().getTokenUrl();
        FormBody body = new FormBody.Builder()
                .add("mobileKey", mobileKey)
                .build();
        Request request = new Request.Builder()
                .url(getTokenUrl)
                .post(body)
                .build();
        Call call = NetworkClient.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 根据response解析Token部分
                String data = response.body().string();
                LogUtil.log("cxy", "getToken: " + response.code());
                try {
                    JSONObject dataJson = new JSONObject(data);
                    // optString gives an empty string when Data is missing, so loginToken becomes
                    // empty rather than null; a body that is not JSON throws before this line and
                    // keeps the previous value.
                    loginToken = dataJson.optString("Data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the login form from the device parameters, the trimmed account, the encoded password
     * and the current loginToken, then posts it asynchronously.
     */
    private void doLogin() {
        // 请求登录接口
        String loginUrl = UserManager.getInstance().getLoginUrl();
        String mobileKey = UserManager.getInstance().getFixedParams().getDeviceId();
        String version = UserManager.getInstance().getFixedParams().getVersion();
        String account = idEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // The raw password is replaced by its encoded form before it goes into the form.
        password = PasswordEncoder.encode(password);

        // The same version string is sent as both Version and ServerVersion. A token not fetched
        // yet goes as empty, which the server refuses.
        FormBody body = new FormBody.Builder()
                .add("mobileKey", mobileKey)
                .add("Version", version)
                .add("ServerVersion", version)
                .add("CertificateType", "0")
                .add("cToken", loginToken == null ? "" : loginToken)
                .add("Account", account)
                .add("Password", password)
                .build();
        Request request = new Request.Builder()
                .url(loginUrl)
                .post(body)
                .build();

        Call call = NetworkClient.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                LogUtil.log("cxy", "login: " + response.code());
                try {
                    JSONObject dataJson = new JSONObject(data);
                    // optInt gives 0 when ErrorCode is absent, so a reply without it is treated as
                    // success whenever Data is an object.
                    int errorCode = dataJson.optInt("ErrorCode");
                    if (errorCode == 0) {
                        // getJSONObject throws when Data is missing or is not an object; the catch
                        // below prints the trace and the screen stays on the login form.
                        JSONObject resultObject = dataJson.getJSONObject("Data");
                        if (resultObject != null) {
                            String cToken = resultObject.optString("CToken");
                            String uToken = resultObject.optString("UToken");
                            String customerNo = resultObject.optString("CustomerNo");
                            String customerName = resultObject.optString("CustomerName");
                            String mobilePhone = resultObject.optString("MobilePhone");
                            // A missing Zone becomes 0 through optInt.
                            int zone = resultObject.optInt("Zone");
                            String passportID = resultObject.optString("PassportID");

                            UserInfo userInfo = new UserInfo();
                            userInfo.setUid(customerNo); // uid
                            userInfo.setUserName(customerName); //name
                            userInfo.setCToken(cToken);
                            userInfo.setUToken(uToken);
                            userInfo.setMobilePhone(mobilePhone);
                            userInfo.setZone(zone);
                            userInfo.setPassportId(passportID);

                            // Stored before onLoginSuccess, which reads the user back from
                            // UserManager to fill the view.
                            UserManager.getInstance().setUserInfo(userInfo);

                            // 更新登录界面，显示用户信息
                            onLoginSuccess();
                        }
                    } else {
                        LogUtil.log("cxy", "login error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the network callback thread, so all view work is posted through runOnUiThread.
     */
    private void onLoginSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                loginSection.setVisibility(View.GONE);
                userInfoSection.setVisibility(View.VISIBLE);

                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    String userName = "用户信息\nuid:" + userInfo.getUid() + "\nusername:" + userInfo.getUserName();
                    userInfoContent.setText(userName);
                }
                // When started with EXTRA_AUTH set to true, the screen returns RESULT_OK with no
                // data and closes right after showing the user info.
                if (needAuth) {
                    setResult(RESULT_OK, null);
                    finish();
                }
            }
        });
    }
}
