/*
 * Hosts one H5 page inside a CommonWebView and acts as the native side of that page's bridge. The
 * page address comes from the "url" extra. Page calls arrive through the CommonWebView listener as
 * strings shaped name({json}); each is cut down to its JSON and answered by loading
 * javascript:callback('value') back into the same WebView. Work that needs another screen (image
 * picker, settings, gesture and fingerprint screens, redirect pages, child WebViewActivity) is
 * started for a result, and onActivityResult turns the result code into a page callback, often
 * using the callback name that an earlier bridge call left in the shared callBack field. EventBus
 * events, registered in onCreate and unregistered in onDestroy, deliver payment and login results
 * to the page the same way.
 */
package com.em.eminsurance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.securityteam.EMGetter;
import com.em.eminsurance.R;
import com.em.eminsurance.base.BaseActivity;
import com.em.eminsurance.base.FBaseBridgeManager;
import com.em.eminsurance.base.FBaseDevId;
import com.em.eminsurance.base.FBasePhoneManager;
import com.em.eminsurance.base.FundFunctions;
import com.em.eminsurance.base.RNHelper;
import com.em.eminsurance.base.StaticVariable;
import com.em.eminsurance.bean.AppInfoBean;
import com.em.eminsurance.bean.GoOtherLoginBean;
import com.em.eminsurance.bean.HeaderInfo;
import com.em.eminsurance.bean.HomeRefreshWrap;
import com.em.eminsurance.bean.ResultBean;
import com.em.eminsurance.bean.ResultBean2;
import com.em.eminsurance.bean.SwitchTabWrap;
import com.em.eminsurance.bean.UserDataBean;
import com.em.eminsurance.bean.WePayMessageWrap;
import com.em.eminsurance.bean.WxPayBean;
import com.em.eminsurance.callback.OnShareDialogListener;
import com.em.eminsurance.util.FontUtil;
import com.em.eminsurance.util.InSecretUtil;
import com.em.eminsurance.util.InfoUtils;
import com.em.eminsurance.util.LoginUtils;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.util.ThreeLoginUtils;
import com.em.eminsurance.util.WePayUtil;
import com.em.eminsurance.util.fingersign.EmFingerActivity;
import com.em.eminsurance.util.fingersign.EmFingerManager;
import com.em.eminsurance.view.CommonWebView;
import com.em.eminsurance.view.IosDialog;
import com.em.eminsurance.view.PayLoadingDialog;
import com.em.eminsurance.view.ShareDialog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.net.URLDecoder;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
    private static String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Built in initView with the application context rather than inflated from the layout; every
     * bridge reply is sent by loading a javascript: URL into it.
     */
    private CommonWebView webView;
    /**
     * Read from the "url" intent extra and loaded once at the end of initView; null if the extra
     * is absent.
     */
    private String webUrl;
    private View viewTop;
    private TextView tvCenter;
    private View btnLeft;
    private View btnRight;
    private TextView tvRight;
    private ImageView ivRight;
    /**
     * Parsed from the page's headerInfo bridge call and read by onKeyDown, which follows the same
     * leftShow and backEvent rules as the left button. It stays null until the page sends a
     * header, and until then the back key only walks web history.
     */
    private HeaderInfo headerInfo;
    /**
     * Name of the page function to answer, shared by most bridge handlers, by onActivityResult and
     * by LocalReceiver. Each handler that parses a callBack overwrites it, so a reply from a
     * started screen goes to whatever name was stored last; a second bridge call before the result
     * returns changes where that reply goes.
     */
    private String callBack;
    private ProgressBar progressBar;

    private ShareDialog shareDialog;
    private static final int LIVENESS_FOR_CHANGE = 100;
    private static final int LIVENESS_FOR_PWD = 101;

    private static final int UPLOAD_ID_CARD = 1;
    private static final int LIVENESS_AFTER_IDCARD = 2;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Holds the title from the most recent header the page sent; written only by the headerInfo
     * handler.
     */
    private String strTitle;

    private String AlipayCallBack;
    private String tokenAlipay;

    private String customerNo;
    private PayLoadingDialog payLoadingDialog;
    /**
     * One Gson instance, reused for every bean serialised into a page callback and for every
     * userData string parsed into UserDataBean.
     */
    private Gson gson = new Gson();

    private String gestureStatus;

    /**
     * Pull-to-refresh wrapper around the web container; it starts disabled and the page switches
     * it with isRefreshControlHidden.
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        EventBus.getDefault().register(this);
        webUrl = getIntent().getStringExtra("url");
        Log.i("andy", "webView url = " + webUrl);
        initListener();
        initView();
        initRefreshView();
        // The share dialog's refresh button reloads this page and its home button closes it with
        // RESULT_GOHOME_PAGE for the caller to act on; the two numbered buttons do nothing here.
        shareDialog = new ShareDialog(WebViewActivity.this, new OnShareDialogListener() {
            @Override
            public void onBtnFresh() {
                webView.reload();
            }

            @Override
            public void onBtnHome() {
                setResult(StaticVariable.RESULT_GOHOME_PAGE);
                finish();
            }

            @Override
            public void onBtn0() {

            }

            @Override
            public void onBtn1() {


            }
        }, 0);

        payLoadingDialog = new PayLoadingDialog(this);
    }

    /**
     * Both pull gestures start disabled. Once the page enables refresh, a pull only reloads the
     * WebView, and onEmLoadingFinish ends the spinner when the load completes. Load-more is never
     * enabled in this class, so its empty listener never runs.
     */
    private void initRefreshView() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Public so the reFreshHomePage bridge call with index -1 can reuse it; the null check covers
     * calls made before initView has built the WebView.
     */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Default native header used until the page describes its own: visible bar, empty title, back
     * button using basicListener (web history back, otherwise finish) and the right button hidden.
     * A later headerInfo call from the page replaces these settings.
     */
    private void initHeaderView() {
        viewTop.setVisibility(View.VISIBLE);
        tvCenter.setText("");

        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(basicListener);
        btnRight.setVisibility(View.GONE);
    }

    /**
     * Builds the header views, the WebView, its bridge listener, progress handling and the
     * synchronous JavaScript interface, and only then loads webUrl and attaches the view, so the
     * page's first calls find every handler in place.
     */
    private void initView() {
        tvCenter = findViewById(R.id.tv_bar_center);
        tvRight = findViewById(R.id.tv_bar_right);
        ivRight = findViewById(R.id.iv_right_icon);
        viewTop = findViewById(R.id.view_top);
        btnLeft = findViewById(R.id.back_btn);
        btnRight = findViewById(R.id.right_btn);
        initHeaderView();

        FrameLayout frameLayout = findViewById(R.id.web_container);
        webView = new CommonWebView(getApplicationContext());
        String webViewAgent = webView.getSettings().getUserAgentString();
        // Pages loaded here see the default user agent with this fixed suffix appended;
        // appendUserAgent can add more text later.
        webView.getSettings().setUserAgentString(webViewAgent + "TTJJ");
        webView.setOnCommonWebViewListener(new CommonWebView.OnCommonWebViewListener() {
            @Override
            public void headerInfo(final String headerInfo) {
                // Applies the page's header description to the native bar. Every key read with
                // getString, getInt or getJSONArray must be present. A missing key throws after
                // the new HeaderInfo has already been assigned, so the fields set before the
                // failure remain and the rest keep their defaults.
                Log.d("WebViewActivity2", headerInfo);

                // This cut appears in every handler: it keeps the text from just after the first
                // "(" up to, but not including, the last character, which assumes the string ends
                // with ")". For example "headerInfo({\"title\":\"A\"})" becomes {"title":"A"}.
                final String json1 = headerInfo.substring(headerInfo.indexOf("(") + 1, headerInfo.length() - 1);

                JSONObject result = null;
                try {
                    result = new JSONObject(json1);


                    WebViewActivity.this.headerInfo = new HeaderInfo();
                    WebViewActivity.this.headerInfo.setBackEvent(result.getString("backEvent"));
                    WebViewActivity.this.headerInfo.setFinishEvent(result.getString("finishEvent"));
                    WebViewActivity.this.headerInfo.setFinishWord(result.getString("finishWord"));
                    // leftShow and rightShow arrive as arrays, and only their first element is
                    // used.
                    WebViewActivity.this.headerInfo.setLeftShow(result.getJSONArray("leftShow").getInt(0));
                    WebViewActivity.this.headerInfo.setRightShow(result.getJSONArray("rightShow").getInt(0));
                    WebViewActivity.this.headerInfo.setTitle(result.getString("title"));
                    WebViewActivity.this.headerInfo.setTitleShow(result.getInt("titleShow"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null only when no header has ever been created, for example when the very first
                // call's JSON could not be parsed at all.
                if (WebViewActivity.this.headerInfo == null) {
                    return;
                }
                // titleShow 0 hides the native bar and 1 shows it; any other value leaves the bar
                // as it was. The visibility change is posted with runOnUiThread.
                if (WebViewActivity.this.headerInfo.getTitleShow() == 0) {
                    //不显示头部组件,使用h5定义的头部
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewTop.setVisibility(View.GONE);
                        }
                    });
                } else if (WebViewActivity.this.headerInfo.getTitleShow() == 1) {
                    //显示头部组件，本地原生头部
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //使用本地原生头部
                            viewTop.setVisibility(View.VISIBLE);
                        }
                    });
                }

                strTitle = WebViewActivity.this.headerInfo.getTitle();
                tvCenter.setText(WebViewActivity.this.headerInfo.getTitle());
                // Only leftShow 1 rewires the back button; any other value leaves the visibility
                // and listener from the previous header or from initHeaderView.
                if (WebViewActivity.this.headerInfo.getLeftShow() == 1) {
                    //显示左边返回按钮
                    btnLeft.setVisibility(View.VISIBLE);
                    // backEvent chooses the click action. An empty value steps back in web history
                    // or closes, "goHomePage" closes with RESULT_FINISH_PAGE, and "backPage"
                    // simply closes. Anything else is taken as the name of a page function and
                    // called with no arguments; for example backEvent "onBack" runs
                    // javascript:onBack().
                    if (WebViewActivity.this.headerInfo.getBackEvent().equals("")) {
                        //原生自定义，直接调用默认的回退方法
                        btnLeft.setOnClickListener(basicListener);

                    } else if (WebViewActivity.this.headerInfo.getBackEvent().equals("goHomePage")) {
                        goHomePageFlag = true;
                        btnLeft.setOnClickListener(homePageListener);
                    } else if (WebViewActivity.this.headerInfo.getBackEvent().equals("backPage")) {
                        btnLeft.setOnClickListener(backPageListener);
                    } else {
                        //h5自定义回退方法，调用h5方法
                        btnLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                webView.loadUrl("javascript:" + WebViewActivity.this.headerInfo.getBackEvent() + "()");
                            }
                        });
                    }

                }

                // The share button parses the same header JSON again on every click, so it always
                // uses the share data captured when this header arrived.
                if (WebViewActivity.this.headerInfo.getRightShow() == 1) {
                    //显示右边的按钮
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(json1);
                                // getString on an array returns its text form, so a non-empty
                                // "share" array passes this check, and its first object supplies
                                // title, desc, link and imgUrl. A missing "share" key throws and
                                // is caught, and the dialog still opens with whatever content it
                                // already had.
                                if (!TextUtils.isEmpty(jsonObject.getString("share"))) {
                                    jsonObject = jsonObject.getJSONArray("share").getJSONObject(0);
                                    shareDialog.setShareContent(jsonObject.getString("title"), jsonObject.getString("desc"), jsonObject.getString("link"), jsonObject.getString("imgUrl"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shareDialog.show();
                        }
                    });
                } else {
                    btnRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void goHomePage() {
                //返回首页
                setResult(StaticVariable.RESULT_GOHOME_PAGE);
                finish();
                Log.i("andy", "webview goHomePage");
            }

            @Override
            public void getDeviceToken(String token) {
                // Replies with EMGetter.getGtoken() to the callback named in the message. The name
                // is cut out by position, from two characters after the first ':' to two
                // characters before the end. Example: json1 {"callBack":"cb"} has ':' at index 11,
                // so the characters at indexes 13 and 14 give "cb". This relies on the key being
                // first, with no spaces around the colon.
                final String json1 = token.substring(token.indexOf("(") + 1, token.length() - 1);
                final String callBackJs = json1.substring(json1.indexOf(":") + 2, json1.length() - 2);
                if (!(callBackJs.equals(""))) {
                    webView.loadUrl("javascript:" + callBackJs + "('" + EMGetter.getGtoken() + "')");
                }
            }

            @Override
            public void toLogin(String accessToken) {
                String json = accessToken.substring(accessToken.indexOf("(") + 1, accessToken.length() - 1);

                try {
                    JSONObject result = new JSONObject(json);

                    String customerNo = result.getString("customerNo");
                    String accessToken1 = result.getString("accessToken");
                    LoginUtils.loginSuccess(WebViewActivity.this, customerNo, accessToken1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void wechatLogin(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    callBack = jsonObject.getString("callBack");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pickImage(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    callBack = jsonObject.getString("callBack");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("andy", "pickImage callBack = " + callBack);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, StaticVariable.REQUEST_PICK_IMAGE);
            }

            @Override
            public void onEmLoadingFinish() {
                tvCenter.setText(webView.getTitle());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void newWebView(String json) {
                final String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                String url = "";
                try {
                    JSONObject jsonObject = new JSONObject(json1);

                    url = jsonObject.getString("url");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 0);
            }

            @Override
            public void getVersionCode(String json) {
                final String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                final String callBackJs = json1.substring(json1.indexOf(":") + 2, json1.length() - 2);

                final JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("platform", "android");
                    jsonObject.put("version", InfoUtils.getMyVersionCode(WebViewActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!(callBackJs.equals(""))) {
                    webView.loadUrl("javascript:" + callBackJs + "('" + jsonObject.toString() + "')");
                }
            }

            @Override
            public void openNotifyPerm(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    callBack = jsonObject.getString("callBack");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    Intent intent = new Intent();
                    // Picks the settings target by API level. Android O and later open the app
                    // details screen, Lollipop up to N use the notification settings action with
                    // the app_package and app_uid extras, and KitKat opens app details through a
                    // package: URI. Older levels use the details action, or the settings app's
                    // component directly at level 8 and below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                    }
                    startActivityForResult(intent, StaticVariable.PERMISSION_NOTIFY_REQ);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent();

                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, StaticVariable.PERMISSION_NOTIFY_REQ);
                    } catch (Exception e2) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void encryptPassword(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);

                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    callBack = jsonObject.getString("callBack");

                    final String strPassword = InSecretUtil.encryptByEcb(jsonObject.getString("password"), jsonObject.getString("aesKey"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The shared callBack is read when the runnable executes, not when it
                            // is posted.
                            if (!(callBack.equals(""))) {
                                webView.loadUrl("javascript:" + callBack + "('" + strPassword + "')");
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getAppInfo(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    callBack = jsonObject.getString("callBack");
                    if (!(callBack.equals(""))) {
                        AppInfoBean bean = FBaseBridgeManager.getAppInfo(WebViewActivity.this);

                        Log.d("getAppInfo", "javascript:" + callBack + "('" + gson.toJson(bean) + "')");
                        String data = gson.toJson(bean);
                        webView.loadUrl("javascript:" + callBack + "('" + data + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void switchTab(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    EventBus.getDefault().post(SwitchTabWrap.getInstance(jsonObject.getInt("index"), jsonObject.getString("ifFresh")));
                    setResult(StaticVariable.RESULT_FINISH_PAGE);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void backPage(String json) {
                WebViewActivity.this.finish();
            }

            @Override
            public void reFreshHomePage(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    if (jsonObject.getInt("index") == -1) {
                        WebViewActivity.this.refresh();
                    } else {
                        EventBus.getDefault().post(HomeRefreshWrap.getInstance(jsonObject.getInt("index")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pay2WeiPay(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    WxPayBean bean = new WxPayBean();
                    bean.setNoncestr(jsonObject.getString("nonceStr"));
                    bean.setPrepayid(jsonObject.getString("prepayId"));
                    bean.setSign(jsonObject.getString("sign"));
                    bean.setTimestamp(jsonObject.getString("timeStamp"));
                    StaticVariable.WX_CALL_BACK = jsonObject.getString("jsString");
                    WePayUtil util = new WePayUtil(WebViewActivity.this);
                    util.startWechatPay(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void appendUserAgent(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    String agent = webView.getSettings().getUserAgentString();
                    webView.getSettings().setUserAgentString(agent + jsonObject.getString("userAgent"));
                    webView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void gotoOutsideWebView(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    WebViewActivity.this.startActivity(new Intent(WebViewActivity.this, WebDetailActivity.class)
                            .putExtra("URL", jsonObject.getString("url"))
                            .putExtra("Agent", jsonObject.getString("userAgent")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void redirectToOpenWindow(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);

                    WebViewActivity.this.startActivityForResult(new Intent(WebViewActivity.this, WebRedirectActivity.class)
                            .putExtra("sourceURLString", jsonObject.getString("sourceURLString"))
                            .putExtra("targetURLString", jsonObject.getString("targetURLString"))
                            .putExtra("jsString", jsonObject.getString("jsString"))
                            .putExtra("title", URLDecoder.decode(jsonObject.getJSONObject("headerInfo").getString("title"), "UTF-8")), 102);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isRefreshControlHidden(String json) {
                if (refreshLayout != null) {
                    String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                    try {
                        JSONObject jsonObject = new JSONObject(json1);

                        if (jsonObject.getInt("hidden") == 1) {
                            refreshLayout.setEnableRefresh(false);
                        } else {
                            refreshLayout.setEnableRefresh(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void pasteBoardSetValue(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    FontUtil.copy2Clipboard(WebViewActivity.this, jsonObject.getString("text"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void openWeChat(String json) {

            }

            @Override
            public void toFeedback() {

            }

            @Override
            public void toFeedBack(String json) {
                WebViewActivity.this.startActivity(new Intent(WebViewActivity.this, FeedbackActivity.class));
            }

            @Override
            public void toGesture(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    UserDataBean userDataBean = gson.fromJson(jsonObject.getString("userData"), UserDataBean.class);
                    WebViewActivity.this.startActivityForResult(new Intent(WebViewActivity.this, PatternLockViewActivity.class)
                            .putExtra("flag", jsonObject.getInt("flag"))
                            .putExtra("user_data", gson.toJson(userDataBean)), 108);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void toInnerFeedback() {

            }

            @Override
            public void toLiveness(String json) {

            }

            @Override
            public void updateIdPhoto(String json) {

            }

            @Override
            public void uploadIdPhoto(String json) {

            }

            @Override
            public void livenessAfterIdCard(String json) {

            }

            @Override
            public void livenessForPwd(final String json) {

            }

            @Override
            public void gestureLock(String json) {

            }

            @Override
            public void hardwarePwd(String json) {

            }

            @Override
            public void getZhiMaGrade(String json) {

            }

            @Override
            public void share(String json) {

            }

            @Override
            public void getContacts(String json) {

            }

            @Override
            public void closeOtherLogin(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    int type = jsonObject.getInt("type");
                    Log.d("afafaf", type + "");
                    switch (type) {
                        case 1:
                            break;
                        case 2:
                            //关闭指纹解锁
                            ThreeLoginUtils.setTouchidStatus(WebViewActivity.this, false);
                            break;
                        case 3:
                            break;
                        case 4:
                            ThreeLoginUtils.setLockStatus(WebViewActivity.this, false);

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setBiometry(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    UserDataBean userDataBean = gson.fromJson(jsonObject.getString("userData"), UserDataBean.class);
                    EmFingerManager emFingerManager = EmFingerManager.getInstance(WebViewActivity.this);
                    emFingerManager.init(userDataBean.getToken(), userDataBean.getInsUserId());
                    if (emFingerManager.getFingerStatus() == 1) {
                        WebViewActivity.this.startActivityForResult(new Intent(WebViewActivity.this, EmFingerActivity.class)
                                .putExtra("user_data", gson.toJson(userDataBean))
                                .putExtra("options", 0), 108);
                    } else {
                        IosDialog iosDialog = new IosDialog(WebViewActivity.this);
                        iosDialog.tipBuilder()
                                .setMessage("您的手机不支持指纹ID或暂未设置指纹ID，请校验手机配置或前往设置页面进行设置")
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                        ResultBean bean = new ResultBean();
                        bean.setResult("0");
                        // This reply goes to the fixed page function setBiometry, not to the
                        // stored callBack.
                        webView.loadUrl("javascript:setBiometry('" + gson.toJson(bean) + "')");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    IosDialog iosDialog = new IosDialog(WebViewActivity.this);
                    iosDialog.tipBuilder()
                            .setMessage("您的手机不支持指纹ID或暂未设置指纹ID，请校验手机配置或前往设置页面进行设置")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    ResultBean bean = new ResultBean();
                    bean.setResult("0");
                    webView.loadUrl("javascript:setBiometry('" + gson.toJson(bean) + "')");
                }
            }

            @Override
            public void loginByBiometry(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    UserDataBean userDataBean = gson.fromJson(jsonObject.getString("userData"), UserDataBean.class);
                    WebViewActivity.this.startActivityForResult(new Intent(WebViewActivity.this, EmFingerActivity.class)
                            .putExtra("user_data", gson.toJson(userDataBean))
                            .putExtra("options", 1), 108);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void openFeedback() {
                WebViewActivity.this.startActivity(new Intent(WebViewActivity.this, Feedback2EmActivity.class));
            }

            @Override
            public void regetDeviceID(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    EMGetter.init(WebViewActivity.this);
                    SystemUtil.setYSXYStatus(true);
                    callBack = jsonObject.getString("callBack");
                    if (!(callBack.equals(""))) {
                        AppInfoBean bean = new AppInfoBean();
                        bean.setAppVersion(FBasePhoneManager.getVersionName(WebViewActivity.this));
                        bean.setDeviceId(SystemUtil.getYSXYStatus() ? FBaseDevId.getEUID(WebViewActivity.this) : "");
                        bean.setDeviceType("Android" + FBasePhoneManager.getSDKVersionName());
                        bean.setInsServerVersion(FundFunctions.getSerVersionName());
                        Log.d("getAppInfo", "javascript:" + callBack + "('" + gson.toJson(bean) + "')");
                        String data = gson.toJson(bean);
                        webView.loadUrl("javascript:" + callBack + "('" + data + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void toPermissionSetting(String json) {
                WebViewActivity.this.startActivity(new Intent(WebViewActivity.this, PermissionActivity.class));
            }

            @Override
            public void checkContactsPerm(String json) {

            }


            @Override
            public void checkGPSPerm(String json) {

            }

            @Override
            public void loadPdf(String json) {
                Log.d("afafaaaag", json);
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    Uri data = Uri.parse(jsonObject.getString("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, data);
                    WebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void gotoPhoneBrowser(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    Uri data = Uri.parse(jsonObject.getString("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, data);
                    WebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callPhone(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + jsonObject.getString("phoneNumber")));
                    WebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setUserInfo(String json, WebView view) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);

                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    String bean = jsonObject.optString("userInfo");
                    FBaseBridgeManager.setLocalItem("userInfo", bean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getUserInfo(String json, WebView view) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    String bean = FBaseBridgeManager.getLocalItem("userInfo");
                    callBack = jsonObject.getString("callBack");
                    if (!(callBack.equals(""))) {
                        webView.loadUrl("javascript:" + callBack + "('" + bean.toString() + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void sendMessageToRn(String json) {
                String json1 = json.substring(json.indexOf("(") + 1, json.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    RNHelper.sendMessageToRn("onH5SendMessage", jsonObject.optString("msg"));
                    callBack = jsonObject.getString("callBack");
                    if (!(callBack.equals(""))) {
                        webView.loadUrl("javascript:" + callBack + "('" + "true" + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        progressBar = findViewById(R.id.wv_activity_wvProgressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The page calls these methods synchronously as window.android and gets the return value
        // directly, unlike the listener callbacks above, which answer through javascript: URLs.
        webView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public String getVersionCode() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform", "android");
                    jsonObject.put("version", InfoUtils.getMyVersionCode(WebViewActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("andy", "getVersionCode=" + jsonObject.toString());
                return jsonObject.toString();
            }

            @android.webkit.JavascriptInterface
            public boolean isWXAppInstalled() {
                Log.i("andy", "isWxInstalled.");
                return false;
            }

            @android.webkit.JavascriptInterface
            public boolean checkNotifyPerm() {
                Log.i("andy", "checkNotifyPerm=" + InfoUtils.checkNotifyPerm(WebViewActivity.this));
                return InfoUtils.checkNotifyPerm(WebViewActivity.this);
            }

            @android.webkit.JavascriptInterface
            public String getHardwareStatus(String json) {
                return "";
            }

            @android.webkit.JavascriptInterface
            public void track(String json) {
            }
        }, "android");
        // The load starts before the WebView is attached; the handlers and the interface are
        // already set, so early bridge calls are served.
        webView.loadUrl(webUrl);
        frameLayout.addView(webView);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (headerInfo == null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
            Log.d("afafafaf", gson.toJson(headerInfo));
            if (headerInfo.getLeftShow() == 0) {
                //不显示返回按键
                return true;
            } else {
                if (headerInfo.getBackEvent().equals("")) {
                    //pont to before webpage
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
                } else {
                    if (headerInfo.getBackEvent().equals("goHomePage")) {
                        Log.i("andy", "key back = goHomePage");
                        setResult(StaticVariable.RESULT_FINISH_PAGE);
                        finish();
                        return true;
                    } else {
                        Log.i("andy", "key back = " + headerInfo.getBackEvent());
                        // Unlike the left button, a "backPage" value lands here and runs
                        // javascript:backPage().
                        webView.loadUrl("javascript:" + headerInfo.getBackEvent() + "()");
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //重写返回按钮
    private void initListener() {
        // Creates the three header click listeners; this must run before initHeaderView reads
        // basicListener.
        basicListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        };

        homePageListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(StaticVariable.RESULT_FINISH_PAGE);
                finish();
            }
        };

        backPageListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    /**
     * Assigned in initListener; the headerInfo handler picks one of them according to backEvent.
     */
    private View.OnClickListener backPageListener, homePageListener, basicListener;

    private boolean goHomePageFlag = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("afafaf", resultCode + "");
        if (requestCode == 108) {
            //setGestuePassword
            if (resultCode == 200) {
                ResultBean bean = new ResultBean();
                bean.setResult("1");
                webView.loadUrl("javascript:setGestuePassword('" + gson.toJson(bean) + "')");
            }
            if (resultCode == 300) {
                ResultBean bean = new ResultBean();
                bean.setResult("1");
                webView.loadUrl("javascript:setBiometry('" + gson.toJson(bean) + "')");
            }
            //goOtherLogin
            GoOtherLoginBean bean = new GoOtherLoginBean();
            if (resultCode == 101) {
                bean.setType(1);
                webView.loadUrl("javascript:goOtherLogin('" + gson.toJson(bean) + "')");
            }
            if (resultCode == 103) {
                bean.setType(3);
                webView.loadUrl("javascript:goOtherLogin('" + gson.toJson(bean) + "')");
            }
            if (resultCode == 104) {
                bean.setType(4);
                webView.loadUrl("javascript:goOtherLogin('" + gson.toJson(bean) + "')");
            }
        }
        //验证手势密码失败
        if (resultCode == 3301) {
            ResultBean bean = new ResultBean();
            bean.setResult("0");
            webView.loadUrl("javascript:loginByGesturePassword('" + gson.toJson(bean) + "')");
        }
        if (resultCode == 3302) {
            ResultBean bean = new ResultBean();
            bean.setResult("0");
            webView.loadUrl("javascript:setGestuePassword('" + gson.toJson(bean) + "')");
        }
        if (resultCode == 3303) {
            ResultBean bean = new ResultBean();
            bean.setResult("0");
            webView.loadUrl("javascript:setBiometry('" + gson.toJson(bean) + "')");
        }
        if (resultCode == 3304) {
            ResultBean bean = new ResultBean();
            bean.setResult("1");
            webView.loadUrl("javascript:loginByBiometry('" + gson.toJson(bean) + "')");
        }
        if (requestCode == 102 && resultCode == 202) {
            // Calls the function named by the returned "key" extra with the returned "url" as its
            // string argument; data must be non-null for this result.
            webView.loadUrl("javascript:" + data.getStringExtra("key") + "('" + data.getStringExtra("url") + "')");
            return;
        }
        Log.d("afaffaf", "resultCode = " + resultCode);
        // Lets a finish request travel up a chain of these activities: each one passes the same
        // code to its own caller and closes.
        if (resultCode == StaticVariable.RESULT_FINISH_PAGE) {
            setResult(StaticVariable.RESULT_FINISH_PAGE);
            finish();
        }

        // Checks the permission again rather than reading resultCode, sending '1' when
        // notifications are now allowed and '0' otherwise, and stops there.
        if (requestCode == StaticVariable.PERMISSION_NOTIFY_REQ) {
            if (InfoUtils.checkNotifyPerm(WebViewActivity.this)) {
                Log.i("andy", "checkNotify is OK");
                webView.loadUrl("javascript:" + callBack + "('1')");
            } else {
                Log.i("andy", "checkNotify is not OK");
                webView.loadUrl("javascript:" + callBack + "('0')");
            }

            return;
        }

        //选择的图片交给页面的回调
        if (requestCode == StaticVariable.REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            webView.loadUrl("javascript:" + callBack + "('" + data.getData() + "')");
        }
    }

    /**
     * Passes the "code" extra to the shared callBack; a null extra is sent as the text null
     * through string concatenation.
     */
    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");

            webView.loadUrl("javascript:" + callBack + "('" + code + "')");
            Log.i("andy", "webview wx_resp code=" + code);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Returns the same layout that onCreate sets.
     */
    @Override
    protected int setViewId() {
        return R.layout.activity_web_view;
    }

    /**
     * EventBus ThreadMode.MAIN runs these subscribers on the main thread, where loadUrl is called,
     * and every registered WebViewActivity receives the event. The flag is inserted without
     * quotes, so the page function gets it as a JavaScript literal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(WePayMessageWrap wrap) {
        Log.d("WePayMessageWrap", "收到回调" + StaticVariable.WX_CALL_BACK + wrap.getFlag());
        webView.loadUrl("javascript:" + StaticVariable.WX_CALL_BACK + "(" + wrap.getFlag() + ")");
    }

    /**
     * A gesture login result posted as a ResultBean goes to the fixed page function
     * loginByGesturePassword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBack(ResultBean bean) {
        Log.d("onLoginCallBack", gson.toJson(bean));
        webView.loadUrl("javascript:loginByGesturePassword('" + gson.toJson(bean) + "')");
    }

    /**
     * A ResultBean2 event goes to loginByBiometry instead; EventBus routes by event class, so the
     * separate type keeps the two subscribers apart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBack2(ResultBean2 bean) {
        Log.d("onLoginCallBack222222", gson.toJson(bean));
        webView.loadUrl("javascript:loginByBiometry('" + gson.toJson(bean) + "')");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (payLoadingDialog != null) {
            payLoadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
}
