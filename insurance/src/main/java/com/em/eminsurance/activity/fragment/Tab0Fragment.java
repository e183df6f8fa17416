/*
 * Shows a web page inside a CommonWebView as one tab and answers the page's bridge calls. Each
 * call arrives as text of the form name({json}). The handler strips that wrapper and reads the
 * JSON, then does native work: opening activities, reading device or version data, or making a
 * network request. Where the JSON names a callBack, it replies by loading a javascript: URL that
 * calls that page function with one quoted string. The single callBack field is shared by the
 * handlers, so delayed replies from the image picker or LocalReceiver go to whichever name was
 * stored last. A separate interface named android lets page scripts call a few methods directly
 * and get a value back, while pull-to-refresh stays off until the page enables it.
 */
package com.em.eminsurance.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.securityteam.EMGetter;
import com.em.eminsurance.R;
import com.em.eminsurance.activity.Feedback2EmActivity;
import com.em.eminsurance.activity.FeedbackActivity;
import com.em.eminsurance.activity.MainActivity;
import com.em.eminsurance.activity.PermissionActivity;
import com.em.eminsurance.activity.WebDetailActivity;
import com.em.eminsurance.activity.WebViewActivity;
import com.em.eminsurance.base.FBaseBridgeManager;
import com.em.eminsurance.base.FBaseDevId;
import com.em.eminsurance.base.FBasePhoneManager;
import com.em.eminsurance.base.FundFunctions;
import com.em.eminsurance.base.RNHelper;
import com.em.eminsurance.base.StaticVariable;
import com.em.eminsurance.bean.AppInfoBean;
import com.em.eminsurance.bean.HeaderInfo;
import com.em.eminsurance.util.FontUtil;
import com.em.eminsurance.util.InSecretUtil;
import com.em.eminsurance.util.InfoUtils;
import com.em.eminsurance.util.InterceptorUtils;
import com.em.eminsurance.util.LoginUtils;
import com.em.eminsurance.util.NetworkUtils;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.view.CommonWebView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several handlers cast getActivity() to MainActivity, so hosted anywhere else, tab switching and
 * tab refresh fail into their catch blocks.
 */
public class Tab0Fragment extends Fragment {
    private static String TAG = "Tab0Fragment";

    private View rootView;

    private View.OnClickListener basicListener;
    private View.OnClickListener homePageListener;
    /**
     * Page function name for the next reply; most bridge handlers overwrite it, and
     * onActivityResult and LocalReceiver read it later, so a delayed result goes to the latest
     * stored name.
     */
    private String callBack;

    /**
     * Callback name stored by getZhiMaGrade, kept apart from callBack so other handlers do not
     * overwrite it.
     */
    private String AlipayCallBack;

    private CommonWebView webView;
    private Gson gson = new Gson();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Written on the worker thread in getZhiMaGrade, and only when the server reports status
     * success.
     */
    private String tokenAlipay;
    /**
     * Read by the worker thread in getZhiMaGrade; the handler sets it before starting that thread.
     */
    private String customerNo;
    private ProgressBar progressBar;
    private String gestureStatus;


    /**
     * Last header parsed from the page; it stays null until a headerInfo call gets past creating
     * the object.
     */
    private HeaderInfo headerInfo;
    private TextView tvCenter;
    private SmartRefreshLayout refreshLayout;

    private final ArrayList<String> selectTypeList = new ArrayList<>();


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment from
     * saved state.
     */
    public Tab0Fragment() {

    }

    /**
     * The bar title and refresh layout are looked up before initView, because the web view
     * listener installed there uses both once the page starts loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_web_tab, container, false);
        tvCenter = rootView.findViewById(R.id.tv_bar_center);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        initView();
        initRefreshView();

        return rootView;
    }

    private void initRefreshView() {
        // Refresh starts off, and only isRefreshControlHidden from the page turns it on; load-more
        // stays off, so its empty listener is not reached.
        refreshLayout.setEnableRefresh(false);//true 刷新 false 不刷新
        refreshLayout.setEnableLoadMore(false);
//刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Reloads the page; the spinner is closed later by onEmLoadingFinish, not here.
                refresh();
            }
        });
//加载监听！
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Public entry point to reload the page; it does nothing before initView has created the web
     * view.
     */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Builds the web view in code and wires the bridge listener, the progress bar and the
     * synchronous android interface, then starts loading and adds the view to the web_container
     * frame.
     */
    private void initView() {
        //初始化WebView控件
        FrameLayout commonWebview = (FrameLayout) rootView.findViewById(R.id.web_container);
        webView = new CommonWebView(getActivity());
        webView.setOnCommonWebViewListener(new CommonWebView.OnCommonWebViewListener() {
            @Override
            public void onEmLoadingFinish() {
                // Finishes a pull-to-refresh only while one is in progress; plain page loads leave
                // the layout untouched.
                if (refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh(true);/*/传入false表示刷新失败***/
            }

            @Override
            public void headerInfo(String h5Info) {
                Log.d("WebViewActivity2", h5Info);
                // Every bridge string looks like name({...}). The JSON starts after the first '('
                // and the last character, the closing ')', is dropped:
                // headerInfo({"title":"Home"}) yields {"title":"Home"}.
                String headerInfo = h5Info.substring(h5Info.indexOf("(") + 1, h5Info.length() - 1);
                try {
                    JSONObject jObHeaderInfo = new JSONObject(headerInfo);
                    // The new object is stored before its fields are read, so a JSON error part
                    // way through leaves a partly filled header in the field; an error before this
                    // line keeps the previous header.
                    Tab0Fragment.this.headerInfo = new HeaderInfo();
                    Tab0Fragment.this.headerInfo.setBackEvent(jObHeaderInfo.getString("backEvent"));
                    Tab0Fragment.this.headerInfo.setFinishEvent(jObHeaderInfo.getString("finishEvent"));
                    Tab0Fragment.this.headerInfo.setFinishWord(jObHeaderInfo.getString("finishWord"));
                    JSONArray jLeft = jObHeaderInfo.getJSONArray("leftShow");
                    // Only the first element of leftShow and rightShow is kept; an empty array
                    // throws and stops parsing at that point.
                    int leftInt = jLeft.getInt(0);
                    Tab0Fragment.this.headerInfo.setLeftShow(leftInt);
                    JSONArray jRight = jObHeaderInfo.getJSONArray("rightShow");
                    int rightInt = jRight.getInt(0);
                    Tab0Fragment.this.headerInfo.setRightShow(rightInt);
                    Tab0Fragment.this.headerInfo.setTitle(jObHeaderInfo.getString("title"));
                    Tab0Fragment.this.headerInfo.setTitleShow(jObHeaderInfo.getInt("titleShow"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a parse error; it returns only when no header has ever been
                // created.
                if (Tab0Fragment.this.headerInfo == null) {
                    return;
                }
                // Only the title is applied to the bar, and the click listener set on it does
                // nothing.
                Tab0Fragment.this.tvCenter.setText(Tab0Fragment.this.headerInfo.getTitle());
                Tab0Fragment.this.tvCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }

            @Override
            public void getDeviceToken(String deviceInfo) {
                String deviceDataJsonStr = deviceInfo.substring(deviceInfo.indexOf("(") + 1, deviceInfo.length() - 1);
                // Takes the callback name from the JSON text without parsing it: it skips the
                // colon and opening quote, then drops the closing quote and brace. For
                // {"callBack":"cb1"} the colon is at index 11, so substring(13, 16) gives cb1.
                // This needs compact JSON whose first colon belongs to a single string value.
                String callBackJsonStr = deviceDataJsonStr.substring(deviceDataJsonStr.indexOf(":") + 2, deviceDataJsonStr.length() - 2);
                if (!callBackJsonStr.equals("")) {
                    // The token goes inside single quotes in a javascript: URL, so the page
                    // receives it as one string argument.
                    webView.loadUrl("javascript:" + callBackJsonStr + "('" + EMGetter.getGtoken() + "')");
                }
            }

            @Override
            public void toLogin(String userInfo) {
                String userInfoStr = userInfo.substring(userInfo.indexOf("(") + 1, userInfo.length() - 1);
//        customerNo	string	是	用户的唯一标识
//        accessToken	string	是	用于校验的token
                try {
                    // Both customerNo and accessToken must be present: getString throws on a
                    // missing key, and the catch then skips loginSuccess entirely.
                    JSONObject userInfoJson = new JSONObject(userInfoStr);
                    String customerNo = userInfoJson.getString("customerNo");
                    String accessToken = userInfoJson.getString("accessToken");
                    LoginUtils.loginSuccess(getActivity(), customerNo, accessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void wechatLogin(String s) {
                String weChatInfoStr = s.substring(s.indexOf("(") + 1, s.length() - 1);
                try {
                    JSONObject weChatInfoJson = new JSONObject(weChatInfoStr);
                    // Only stores the callback; a later LocalReceiver intent passes its code extra
                    // to whatever callBack holds at that moment.
                    callBack = weChatInfoJson.getString("callBack");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pickImage(String s) {
                String callBackJson = s.substring(s.indexOf("(") + 1, s.length() - 1);
                try {
                    JSONObject parse = new JSONObject(callBackJson);
                    // If parsing fails, callBack keeps its previous value and the picker still
                    // opens, so the chosen image goes to that older callback.
                    callBack = parse.getString("callBack");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("appdev", "pickImage callBack = " + callBack);
                Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
                picIntent.setType("image/*");
                // Started from the fragment, not the activity, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(picIntent, StaticVariable.REQUEST_PICK_IMAGE);
            }

            @Override
            public void toLiveness(String s) {

            }

            @Override
            public void newWebView(String urlStr) {

                String urlJson = urlStr.substring(urlStr.indexOf("(") + 1, urlStr.length() - 1);
                // Starts empty, so a malformed request still opens WebViewActivity with an empty
                // url extra.
                String url = "";
                try {
                    JSONObject jObUrl = new JSONObject(urlJson);
                    url = jObUrl.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                // Started through the activity, so request code 0 returns to the activity's
                // onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 0);
            }

            @Override
            public void toGesture(String s) {

            }

            @Override
            public void getVersionCode(String s) {
                String versionCodeJson = s.substring(s.indexOf("(") + 1, s.length() - 1);
                // Same callback-name extraction as getDeviceToken, with the same need for compact
                // single-key JSON.
                String callbackStr = versionCodeJson.substring(versionCodeJson.indexOf(":") + 2, versionCodeJson.length() - 2);
                // The reply is {"platform":"android","version":...}, the same JSON that the
                // synchronous getVersionCode in the android interface returns.
                JSONObject parms = new JSONObject();
                try {
                    parms.put("platform", "android");
                    //获得版本
                    parms.put("version", InfoUtils.getMyVersionCode(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!callbackStr.equals("")) {
                    webView.loadUrl("javascript:" + callbackStr + "('" + parms.toString() + "')");
                }
            }

            @Override
            public void getZhiMaGrade(String s) {
                String zhimaInfoJson = s.substring(s.indexOf("(") + 1, s.length() - 1);
                try {
                    JSONObject zhimaInfo = new JSONObject(zhimaInfoJson);
                    // Both fields are written before the worker thread starts, so the thread sees
                    // this call's customerNo; a parse error leaves the previous values in place.
                    AlipayCallBack = zhimaInfo.getString("callBack");
                    customerNo = zhimaInfo.getString("customerNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The HTTP call blocks, so it runs on a new thread; this code neither posts back
                // to the UI thread nor calls the page, and its stored result is tokenAlipay.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A new client is built per call, with the app's base interceptor and
                        // 20-second connect and read timeouts.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .addInterceptor(InterceptorUtils.getBaseInterceptor(getActivity())).connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
                        FormBody.Builder bodyBuilder = new FormBody.Builder();
                        bodyBuilder.add("customerNo", customerNo);
                        bodyBuilder.add("returnUrl", "em_loan_app://page/webviewactivity");
                        bodyBuilder.add("accessToken", "examplecall@localwithouttoken");
                        FormBody body = bodyBuilder.build();
                        Request request = new Request.Builder().url(StaticVariable.ZHIMA2ALIPAY_URL).post(body).build();
                        try {
                            // Non-2xx responses are skipped without a log. An IO failure, or a
                            // missing body, data, url or status key, ends in the catch.
                            Response response = client.newCall(request).execute();
                            if (response.isSuccessful()) {
                                String body1 = response.body().string();
                                Log.i(TAG, "response：" + body1);
                                JSONObject jsonObj = new JSONObject(body1);
                                JSONObject bodyJsonObj = jsonObj.getJSONObject("body");
                                JSONObject dataJsonObj = bodyJsonObj.getJSONObject("data");
                                final String url = dataJsonObj.getString("url");
                                final String status = dataJsonObj.getString("status");
                                // The token is kept only for status success; any other status
                                // leaves tokenAlipay unchanged.
                                if (status.equals("success")) {
                                    tokenAlipay = dataJsonObj.getString("token");
                                }

                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void encryptPassword(String s) {
                String encryptPasswordJson = s.substring(s.indexOf("(") + 1, s.length() - 1);
                try {
                    JSONObject args = new JSONObject(encryptPasswordJson);
                    callBack = args.getString("callBack");
                    String password = args.getString("password");
                    String aesKey = args.getString("aesKey");
                    // Any exception here, including one from the encryption, is caught below, and
                    // the page then gets no reply.
                    String encrypted = InSecretUtil.encryptByEcb(password, aesKey);
                    // An empty callBack means no reply is sent, although the encryption has
                    // already run.
                    if (!callBack.equals("")) {
                        webView.loadUrl("javascript:" + callBack + "('" + encrypted + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void regetDeviceID(String s) {

            }

            @Override
            public void getAppInfo(String appInfo) {
                String encryptPasswordJson = appInfo.substring(appInfo.indexOf("(") + 1, appInfo.length() - 1);
                try {
                    JSONObject args = new JSONObject(encryptPasswordJson);
                    callBack = args.getString("callBack");
                    // The info object is built only when there is a callback to receive it.
                    if (!callBack.equals("")) {
                        AppInfoBean appInfoBean = new AppInfoBean();
                        appInfoBean.setAppType("ttjj");
                        appInfoBean.setAppVersion(FBasePhoneManager.getVersionName(getActivity()));
                        // The device id is filled only when SystemUtil.getYSXYStatus() returns
                        // true; otherwise the page receives an empty string.
                        appInfoBean.setDeviceId(SystemUtil.getYSXYStatus() ? FBaseDevId.getEUID(getActivity()) : "");
                        appInfoBean.setDeviceType("Android" + FBasePhoneManager.getSDKVersionName());
                        appInfoBean.setInsServerVersion(FundFunctions.getSerVersionName());
                        Log.d("getAppInfo","javascript:" + callBack + "('" + gson.toJson(appInfoBean) + "')");
                        // Gson turns the bean into JSON, which is wrapped in single quotes, so the
                        // page gets it as a string to parse.
                        String appInfoJson = gson.toJson(appInfoBean);
                        webView.loadUrl("javascript:" + callBack + "('" + appInfoJson + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void gotoPhoneBrowser(String s) {

            }

            @Override
            public void appendUserAgent(String s) {

            }

            @Override
            public void share(String s) {

            }

            @Override
            public void switchTab(String s) {
                String substring = s.substring(s.indexOf("(") + 1, s.length() - 1);
                try {
                    JSONObject indexJson = new JSONObject(substring);
                    int index = indexJson.getInt("index");
                    String ifFresh = indexJson.getString("ifFresh");//y刷新、n不刷新
                    // The cast fails if the host is not MainActivity; that exception and a missing
                    // index or ifFresh are all absorbed by the catch.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // Only the exact string y asks for a refresh; n or any other value switches
                    // tabs without one.
                    mainActivity.switchTab(index, ifFresh.equals("y"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reFreshHomePage(String data) {
                String substring = data.substring(data.indexOf("(") + 1, data.length() - 1);
                // index 为 -1 时刷新当前页，否则刷新对应的 tab

                try {
                    JSONObject indexJson = new JSONObject(substring);
                    int i = indexJson.getInt("index");
                    if (i == -1) {
                        refresh();
                    } else {
                        // Any index other than -1 is passed unchecked to MainActivity.refreshTab.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.refreshTab(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void gotoOutsideWebView(String url) {
                String substring = url.substring(url.indexOf("(") + 1, url.length() - 1);
                try {
                    JSONObject urlJson = new JSONObject(substring);
                    // Opens WebDetailActivity with the page's url and userAgent; both keys are
                    // required, since getString throws when either is missing.
                    Intent gotoPhoneBrowser = new Intent(getActivity(), WebDetailActivity.class)
                            .putExtra("URL", urlJson.getString("url"))
                            .putExtra("Agent", urlJson.getString("userAgent"))
                            ;
                    startActivity(gotoPhoneBrowser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isRefreshControlHidden(String s) {
                // Skipped when the layout is null; the wrapper is parsed only inside this check.
                if (refreshLayout != null) {
                    String substring = s.substring(s.indexOf("(") + 1, s.length() - 1);
                    try {
                        JSONObject indexJson = new JSONObject(substring);
                        int i = indexJson.getInt("hidden");
                        // Only hidden equal to 1 disables pull-to-refresh; 0 or any other number
                        // enables it.
                        if (i == 1) {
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
            public void pasteBoardSetValue(String s) {
                String substring = s.substring(s.indexOf("(") + 1, s.length() - 1);
//                pasteBoardSetValue(('{"text":123456}') )
                try {
                    JSONObject indexJson = new JSONObject(substring);
                    // getString also accepts a numeric value and returns it as text, so
                    // {"text":123456} copies 123456.
                    String text = indexJson.getString("text");
                    FontUtil.copy2Clipboard(getActivity(), text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void toFeedBack(String s) {
                // Opens FeedbackActivity and ignores its argument; openFeedback below opens
                // Feedback2EmActivity instead.
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
            @Override
            public void openFeedback() {
                Intent intent = new Intent(getActivity(), Feedback2EmActivity.class);
                startActivity(intent);
            }

            @Override
            public void toInnerFeedback() {

            }

            @Override
            public void toFeedback() {

            }

            @Override
            public void goHomePage() {

            }

            @Override
            public void gestureLock(String s) {

            }

            @Override
            public void loginByBiometry(String s) {

            }

            @Override
            public void setBiometry(String s) {

            }

            @Override
            public void openNotifyPerm(String s) {

            }

            @Override
            public void checkContactsPerm(String s) {

            }

            @Override
            public void getContacts(String s) {

            }

            @Override
            public void hardwarePwd(String s) {

            }

            @Override
            public void pay2WeiPay(String s) {

            }

            @Override
            public void livenessAfterIdCard(String s) {

            }

            @Override
            public void uploadIdPhoto(String s) {

            }

            @Override
            public void updateIdPhoto(String s) {

            }

            @Override
            public void loadPdf(String s) {

            }

            @Override
            public void redirectToOpenWindow(String s) {

            }

            @Override
            public void openWeChat(String s) {

            }

            @Override
            public void livenessForPwd(String s) {

            }

            @Override
            public void checkGPSPerm(String s) {

            }

            @Override
            public void closeOtherLogin(String s) {

            }

            @Override
            public void backPage(String s) {

            }

            @Override
            public void toPermissionSetting(String s) {
                // Opens PermissionActivity without reading the argument.
                Intent intent = new Intent(getActivity(), PermissionActivity.class);
                startActivity(intent);
            }

            @Override
            public void setUserInfo(String jsonStr, WebView oauthWebView) {
                String substring = jsonStr.substring(jsonStr.indexOf("(") + 1, jsonStr.length() - 1);
                try {
                    JSONObject indexJson = new JSONObject(substring);
                    // optString yields an empty string when userInfo is absent, and that empty
                    // value is what gets stored.
                    String userInfo = indexJson.optString("userInfo");
                    FBaseBridgeManager.setLocalItem("userInfo",userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getUserInfo(String funcResult, WebView oauthWebView) {

                String substring = funcResult.substring(funcResult.indexOf("(") + 1, funcResult.length() - 1);
                try {
                    JSONObject indexJson = new JSONObject(substring);
                    // Reads back the value that setUserInfo saved under the same userInfo key.
                    String userInfoStr = FBaseBridgeManager.getLocalItem("userInfo");
                        // callBack is required here; without it the catch skips the reply.
                        callBack = indexJson.getString("callBack");
                        if (!callBack.equals("")) {
                            webView.loadUrl("javascript:" + callBack + "('"+userInfoStr.toString()+"')");
                        }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendMessageToRn(String s) {
                String msgTxt = s.substring(s.indexOf("(") + 1, s.length() - 1);
                try {
                    JSONObject msgJson = new JSONObject(msgTxt);
                    String msg = msgJson.optString("msg");
                    // The message is forwarded as event onH5SendMessage before the callback is
                    // read, so a request without callBack still reaches the RN side but gets no
                    // acknowledgement.
                    RNHelper.sendMessageToRn("onH5SendMessage",msg);
                    callBack = msgJson.getString("callBack");
                    if (!callBack.equals("")) {
                        // The acknowledgement is always the string true.
                        webView.loadUrl("javascript:" + callBack + "('" + true + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callPhone(String s) {
                String phoneTxt = s.substring(s.indexOf("(") + 1, s.length() - 1);
                try {
                    JSONObject phoneJson = new JSONObject(phoneTxt);
                    String number = phoneJson.getString("phoneNumber");
                    // ACTION_DIAL only opens the dialer with the number filled in; the user must
                    // still place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + number));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        progressBar = (ProgressBar) rootView.findViewById(R.id.wv_activity_wvProgressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if hidden and sets the
                // progress, so a new load after completion brings the bar back.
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
        // Exposed to page scripts as window.android; these methods return values synchronously and
        // run on the WebView's bridge thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getVersionCode() {
                JSONObject parms = new JSONObject();
                try {
                    parms.put("platform", "android");
                    //获得版本
                    parms.put("version", InfoUtils.getMyVersionCode(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("appdev","getVersionCode="+parms.toString());
                return parms.toString();
            }

            @JavascriptInterface
            public void hideTitle() {
                Log.i("appdev", "hideTitle()");
            }

            @JavascriptInterface
            public boolean isWXAppInstalled() {
                Log.i("appdev", "isWxInstalled.");
                return false;
            }

            @JavascriptInterface
            public boolean checkNotifyPerm() {
                Log.i("appdev","checkNotifyPerm="+InfoUtils.checkNotifyPerm(getActivity()));
                // checkNotifyPerm is called twice, once for the log line and once for the returned
                // value.
                return InfoUtils.checkNotifyPerm(getActivity());
            }

            @JavascriptInterface
            public String getHardwareStatus(String s) {
                // Always returns an empty string, whatever the argument.
                return "";
            }

            @JavascriptInterface
            public void track(String pvid) {
            }


        }, "android");

        // The start URL comes from NetworkUtils.getCurrentIp with argument 0; loading begins
        // before the view is attached to the container.
        webView.loadUrl(NetworkUtils.getCurrentIp(getActivity(), 0));
        commonWebview.addView(webView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data is answered; a cancelled picker leaves the page
        // without a reply.
        super.onActivityResult(requestCode, resultCode, data);
        //选择的图片交给页面的回调
        if (requestCode == StaticVariable.REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // The picked item's content Uri is sent as text to whatever callBack holds now,
            // normally the one stored by pickImage.
            webView.loadUrl("javascript:" + callBack + "('" + data.getData() + "')");
        }
    }

    /**
     * Relays an intent's code extra to the current page callback. If the intent carries no code,
     * getStringExtra gives null and the page receives the text null.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String wx_resp = intent.getStringExtra("code");
            webView.loadUrl("javascript:" + callBack + "('" + wx_resp + "')");
            Log.i("appdev", "webview wx_resp code=" + wx_resp);

        }
    }
}
