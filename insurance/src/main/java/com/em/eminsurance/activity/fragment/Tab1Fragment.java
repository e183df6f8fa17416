/*
 * Hosts one web page inside a tab of the main activity and answers the calls the page makes
 * through a bridge. onCreateView inflates the layout, then initView builds a CommonWebView and
 * attaches a listener. Each listener callback takes a raw call string, cuts out the JSON between
 * the first "(" and the last character, acts on it, and often replies by loading
 * "javascript:name('value')" into the same view. A chrome client drives the progress bar, and an
 * object named "android" gives the page a few synchronous getters. The shared field callBack keeps
 * only the latest callback name, so replies delivered later (picked image, broadcast code) go to
 * whichever name was stored last.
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
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab1Fragment extends Fragment {
    /**
     * Log tag used for the response logging in getZhiMaGrade's worker thread.
     */
    private static String TAG = "Tab0Fragment";
    private View rootView;
    /**
     * Title bar label that shows headerInfo's title each time the page reports its header.
     */
    private TextView tvCenter;

    /**
     * Built in initView rather than inflated, so it is null until onCreateView has run; refresh
     * checks for that.
     */
    private CommonWebView webView;

    // 返回给h5的参数
    private String callBack;
    /**
     * Callback name and customer number captured by getZhiMaGrade; customerNo is later read by its
     * worker thread as a form field.
     */
    private String AlipayCallBack;
    /**
     * Written from the worker thread, and only when the response status is "success"; otherwise it
     * keeps its earlier value.
     */
    private String tokenAlipay;
    private String customerNo;
    private String gestureStatus;


    /**
     * Looked up in initView and updated only by the chrome client's progress callback.
     */
    private ProgressBar progressBar;
    /**
     * Pull-to-refresh wrapper around the page, started disabled and switched by the page through
     * isRefreshControlHidden.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Replaced on each successful headerInfo call, so it describes the most recently reported
     * header.
     */
    private HeaderInfo headerInfo;
    private static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    private View.OnClickListener basicListener;
    private View.OnClickListener homePageListener;
    /**
     * Serializes AppInfoBean for getAppInfo's reply; one instance is reused across calls.
     */
    private Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_web_tab, container, false);
        tvCenter = rootView.findViewById(R.id.tv_bar_center);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Must run after rootView and refreshLayout are set, because initView looks up views in
        // rootView and its listener touches refreshLayout.
        initView();

        initRefreshView();

        return rootView;
    }

    private void initRefreshView() {
        // Both gestures start off; pull-to-refresh is turned on only when the page sends a hidden
        // value other than 1, and load-more is never turned on here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the page, and the spinner is stopped later in onEmLoadingFinish,
                // not here.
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
     * Reloads the current page; also reached from reFreshHomePage when the page asks for index -1.
     */
    public void refresh(){

        if(webView!=null) {
            webView.reload();
        }

    }

    private void initView() {


        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.web_container);
        // Built with the hosting activity as context, so getActivity() must be non-null when
        // onCreateView runs.
        webView = new CommonWebView(getActivity());


        webView.setOnCommonWebViewListener(new CommonWebView.OnCommonWebViewListener() {
            @Override
            public void onEmLoadingFinish() {
                // Ends the spinner only for loads that a pull started, so ordinary page loads
                // leave the layout alone.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(true);
                }

            }

            @Override
            public void headerInfo(String param) {
                Log.d("WebViewActivity2", param);
                // Common parse step: for "headerInfo({"a":1})" the "(" sits at 10, so
                // substring(11, length - 1) yields {"a":1}. This assumes the string ends with ")";
                // with no "(" at all, indexOf gives -1 and the text starts at 0.
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);

                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // The object is replaced before the fields are read, so a missing key throws
                    // partway and leaves a partly filled header rather than the old one.
                    headerInfo = new HeaderInfo();
                    headerInfo.setBackEvent(jsonObject.getString("backEvent"));
                    headerInfo.setFinishEvent(jsonObject.getString("finishEvent"));
                    headerInfo.setFinishWord(jsonObject.getString("finishWord"));
                    JSONArray leftShow = jsonObject.getJSONArray("leftShow");
                    // Only the first element of the leftShow and rightShow arrays is used.
                    headerInfo.setLeftShow(leftShow.getInt(0));
                    JSONArray rightShow = jsonObject.getJSONArray("rightShow");
                    headerInfo.setRightShow(rightShow.getInt(0));
                    headerInfo.setTitle(jsonObject.getString("title"));
                    headerInfo.setTitleShow(jsonObject.getInt("titleShow"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Still null only if no call has got past creating the JSON object; a failed parse
                // later keeps the previous header, whose title is shown again.
                if (headerInfo == null) {
                    return;
                }

                tvCenter.setText(headerInfo.getTitle());

            }

            @Override
            public void getDeviceToken(String param) {

                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                // Second cut for the one-key form {"callBack":"cb"}: ":" is at 11, so
                // substring(13, 15) skips the colon and opening quote and drops the closing quote
                // and brace, giving cb. Spaces or extra keys shift the result.
                String jsCallback = temp.substring(temp.indexOf(":")+2, temp.length() - 2);

                // An empty name means the page wants no reply, so nothing is loaded.
                if (!jsCallback.equals("")) {
                    // The token is wrapped in single quotes, so the page's function receives it as
                    // a string argument.
                    webView.loadUrl("javascript:" + jsCallback + "('"+ EMGetter.getGtoken()+"')");
                }
            }

            @Override
            public void toLogin(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // The local customerNo shadows the field; this login path does not change the
                    // field getZhiMaGrade uses.
                    String customerNo = jsonObject.getString("customerNo");
                    String accessToken = jsonObject.getString("accessToken");
                    LoginUtils.loginSuccess(getActivity(), customerNo, accessToken);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void wechatLogin(String param) {

                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Only stores the callback name; LocalReceiver later sends the received code
                    // to it.
                    callBack = jsonObject.getString("callBack");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void pickImage(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Stores the name in the shared field so onActivityResult can answer once the
                    // picker returns.
                    callBack = jsonObject.getString("callBack");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("andy", "pickImage callBack = " + callBack);
                // 在需要获取文件的地方
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // Show only images, no videos or anything else
                getContentIntent.setType("image/*");
                // Started on the fragment, so the result comes back to this fragment's
                // onActivityResult with REQUEST_PICK_IMAGE.
                startActivityForResult(getContentIntent, StaticVariable.REQUEST_PICK_IMAGE);
            }

            @Override
            public void newWebView(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                String url  = "";
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                     // If parsing fails, url stays empty and WebViewActivity is still opened with
                     // an empty "url" extra.
                     url = jsonObject.getString("url");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("url",url);
                // Started through the activity, so any result goes to the activity's
                // onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent,0);

            }

            @Override
            public void getVersionCode(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                String jsCallback = temp.substring(temp.indexOf(":")+2, temp.length() - 2);

                // Same payload as the synchronous getVersionCode on the "android" object, but
                // returned through a JavaScript callback.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform", "android");
                    jsonObject.put("version", InfoUtils.getMyVersionCode(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!jsCallback.equals("")) {
                    // The JSON text is placed inside single quotes, so the page gets a string it
                    // must parse itself.
                    webView.loadUrl("javascript:" + jsCallback + "('" + jsonObject.toString() + "')");
                }
            }

            @Override
            public void getZhiMaGrade(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    AlipayCallBack = jsonObject.getString("callBack");
                    customerNo = jsonObject.getString("customerNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The request runs on a new thread because execute() blocks and Android does not
                // allow network calls on the main thread.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // A new client is built on each call, with the base interceptor
                                // and 20-second connect and read timeouts.
                                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(InterceptorUtils.getBaseInterceptor(getActivity())).connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
                                FormBody requestBody;

                                FormBody.Builder builder = new FormBody.Builder();
                                // Reads the field, so if this call's parse failed the value from
                                // an earlier call (or null) is sent.
                                builder.add("customerNo",customerNo);
                                builder.add("returnUrl","em_loan_app://page/webviewactivity");
                                builder.add("accessToken","YOUR_ACCESS_TOKEN");
                                requestBody = builder.build();

                                Request request = new Request.Builder().url(StaticVariable.ZHIMA2ALIPAY_URL).post(requestBody).build();
                                Response response = null;    //发起请求
                                try {
                                    response = client.newCall(request).execute();
                                    if (response.isSuccessful()) {
                                        // The body can be read only once, so it is kept in s for
                                        // both logging and parsing.
                                        String s = response.body().string();
                                        Log.i(TAG, "response："+s);
                                        // Expects the shape
                                        // {"body":{"data":{"url":...,"status":...,"token":...}}};
                                        // a missing level throws JSONException, which is caught
                                        // below.
                                        JSONObject jsonObject = new JSONObject(s).getJSONObject("body").getJSONObject("data");
                                        jsonObject.getString("url");
                                        String status = jsonObject.getString("status");
                                        // The token is kept only when status equals "success"; any
                                        // other status leaves tokenAlipay unchanged.
                                        if(status.equals("success")){
                                            tokenAlipay = jsonObject.getString("token");
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Closing in finally releases the connection whether the call
                                    // succeeded, failed, or the JSON could not be parsed.
                                    if (response != null) {
                                        response.close();
                                    }
                                }
                            }
                        }
                ).start();
            }

            @Override
            public void encryptPassword(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    callBack = jsonObject.getString("callBack");
                    // Encrypts the page's password with the page's aesKey through
                    // InSecretUtil.encryptByEcb and returns the result to callBack.
                    String encrypted = InSecretUtil.encryptByEcb(jsonObject.getString("password"),jsonObject.getString("aesKey"));
                    // With an empty callback name the value is computed but never sent; any
                    // exception, including a missing key, is caught below.
                    if (!callBack.equals("")) {
                        webView.loadUrl("javascript:" + callBack + "('" + encrypted + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getAppInfo(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    callBack = jsonObject.getString("callBack");
                    // The bean is only built when the page asks for a reply.
                    if (!callBack.equals("")) {
                        AppInfoBean appInfoBean = new AppInfoBean();
                        appInfoBean.setAppType("ttjj");
                        appInfoBean.setAppVersion(FBasePhoneManager.getVersionName(getActivity()));
                        // The device id is filled only when SystemUtil.getYSXYStatus() is true;
                        // otherwise an empty string is sent.
                        appInfoBean.setDeviceId(SystemUtil.getYSXYStatus() ? FBaseDevId.getEUID(getActivity()) : "");
                        appInfoBean.setDeviceType("Android" + FBasePhoneManager.getSDKVersionName());
                        appInfoBean.setInsServerVersion(FundFunctions.getSerVersionName());
                        Log.d("getAppInfo","javascript:" + callBack + "('" + gson.toJson(appInfoBean) + "')");
                        String jsonString  = gson.toJson(appInfoBean);
                        // The Gson text is passed inside single quotes, so the page receives a
                        // JSON string.
                        webView.loadUrl("javascript:" + callBack + "('" + jsonString + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void appendUserAgent(String strArgument) {

            }

            @Override
            public void switchTab(final String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    // The "index" value picks the tab, and only an "ifFresh" value of exactly "y"
                    // asks for a refresh. If the activity is not a MainActivity, the cast fails
                    // and is caught.
                    JSONObject jsonObject = new JSONObject(temp);
                    ((MainActivity) getActivity()).switchTab(jsonObject.getInt("index"), jsonObject.getString("ifFresh").equals("y"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reFreshHomePage(final String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Index -1 reloads this fragment's own page; any other index is passed on to
                    // MainActivity.refreshTab.
                    if (jsonObject.getInt("index") == -1) {
                        refresh();
                    } else {
                        ((MainActivity) getActivity()).refreshTab(jsonObject.getInt("index"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void redirectToOpenWindow(String strArgument) {

            }

            @Override
            public void goHomePage() {

            }

            @Override
            public void backPage(String callBack) {

            }

            @Override
            public void checkContactsPerm(String callBack) {

            }

            @Override
            public void checkGPSPerm(String callBack) {

            }

            @Override
            public void closeOtherLogin(String callBack) {

            }

            @Override
            public void gestureLock(String callBack) {

            }

            @Override
            public void getContacts(String callBack) {

            }

            @Override
            public void gotoOutsideWebView(final String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Both url and userAgent are required; if either key is missing, getString
                    // throws and no activity opens.
                    startActivity(new Intent(getActivity(), WebDetailActivity.class)
                            .putExtra("URL", jsonObject.getString("url"))
                            .putExtra("Agent", jsonObject.getString("userAgent")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void gotoPhoneBrowser(String param) {

            }

            @Override
            public void hardwarePwd(String callBack) {

            }

            @Override
            public void isRefreshControlHidden(String param) {
                // Skips the call entirely if the layout has not been found yet.
                if (refreshLayout != null) {
                    String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                    try {
                        JSONObject jsonObject = new JSONObject(temp);
                        // Only the value 1 disables the pull; any other number enables it, and a
                        // missing key throws and is caught.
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
            public void livenessAfterIdCard(String param) {

            }

            @Override
            public void livenessForPwd(String param) {

            }

            @Override
            public void loadPdf(String param) {

            }

            @Override
            public void loginByBiometry(String callBack) {

            }

            @Override
            public void openFeedback() {

            }

            @Override
            public void openNotifyPerm(String callBack) {

            }

            @Override
            public void openWeChat(String param) {

            }

            @Override
            public void pasteBoardSetValue(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Copies the page's "text" value through FontUtil.copy2Clipboard; a missing
                    // key throws and is caught.
                    FontUtil.copy2Clipboard(getActivity(),jsonObject.getString("text"));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pay2WeiPay(String param) {

            }

            @Override
            public void regetDeviceID(String param) {

            }

            @Override
            public void setBiometry(String callBack) {

            }

            @Override
            public void share(String param) {

            }

            @Override
            public void toFeedBack(String param) {
                // Opens FeedbackActivity and ignores param.
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }

            @Override
            public void toFeedback() {

            }

            @Override
            public void toGesture(String param) {

            }

            @Override
            public void toInnerFeedback() {

            }

            @Override
            public void toLiveness(String param) {

            }

            @Override
            public void toPermissionSetting(String param) {
                // Opens PermissionActivity and ignores param.
                startActivity(new Intent(getActivity(), PermissionActivity.class));
            }

            @Override
            public void updateIdPhoto(String param) {

            }

            @Override
            public void uploadIdPhoto(String param) {

            }

            @Override
            public void setUserInfo(String param, WebView view) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);

                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // optString gives "" for a missing key, so a call without userInfo overwrites
                    // the stored value with an empty string.
                    FBaseBridgeManager.setLocalItem("userInfo", jsonObject.optString("userInfo"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getUserInfo(String param, WebView view) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Reads the value setUserInfo stored under the same "userInfo" key.
                    String userInfo = FBaseBridgeManager.getLocalItem("userInfo");
                    callBack = jsonObject.getString("callBack");
                    if (!callBack.equals("")) {
                        // The stored text is put inside single quotes as is, so it reaches the
                        // page as a string.
                        webView.loadUrl("javascript:" + callBack + "('" + userInfo.toString() + "')");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void callPhone(String param) {
                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);

                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jsonObject.getString("phoneNumber")));
                    startActivity(intent);

                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void sendMessageToRn(String param) {

                String temp = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Forwards the message to React Native as event "onH5SendMessage"; optString
                    // sends "" when msg is missing.
                    RNHelper.sendMessageToRn("onH5SendMessage",jsonObject.optString("msg"));
                    callBack = jsonObject.getString("callBack");
                    if (!callBack.equals("")) {
                        // The reply 'true' only confirms that the message was handed on.
                        webView.loadUrl("javascript:" + callBack + "('true')");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        progressBar = (ProgressBar) rootView.findViewById(R.id.wv_activity_wvProgressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it is shown again if hidden and set to the
                // new value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                // The superclass call comes after the bar update and does not change it.
                super.onProgressChanged(view, newProgress);
            }
        });

        // Exposed to the page as window.android; WebView calls these methods on a background
        // thread, not the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getVersionCode() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform", "android");
                    jsonObject.put("version", InfoUtils.getMyVersionCode(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("andy", "getVersionCode=" + jsonObject.toString());
                return jsonObject.toString();
            }

            @JavascriptInterface
            public void track(String event) {

            }

            @JavascriptInterface
            public String getHardwareStatus(String callback) {
                return "";
            }

            @JavascriptInterface
            public void hideTitle() {
                Log.i("andy", "hideTitle()");
            }

            @JavascriptInterface
            public boolean isWXAppInstalled() {
                Log.i("andy", "isWxInstalled.");
                return false;
            }

            @JavascriptInterface
            public boolean checkNotifyPerm() {
                // Reads the notification permission state through InfoUtils and returns it as a
                // boolean to the page.
                Log.i("andy", "checkNotifyPerm=" + InfoUtils.checkNotifyPerm(getActivity()));
                return InfoUtils.checkNotifyPerm(getActivity());
            }

        }, "android");

        // Loads the start address returned by NetworkUtils.getCurrentIp for argument 1, before the
        // view is added to container.
        webView.loadUrl(NetworkUtils.getCurrentIp(getActivity(), 1));
        // The view is attached last, after the listener, chrome client and interface are in place.
        container.addView(webView);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择的图片交给页面的回调
        if (requestCode == StaticVariable.REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // callBack holds whatever name was stored last, so a bridge call that sets it between
            // picking and returning would receive the image URI instead.
            webView.loadUrl("javascript:" + callBack + "('" + data.getData() + "')");
        }
    }

    /**
     * Sends the "code" extra from a broadcast to the page through the shared callBack field, which
     * wechatLogin sets.
     */
    private class LocalReceiver extends
            BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            // The code is passed inside single quotes; a missing extra becomes the text null.
            webView.loadUrl("javascript:" + callBack + "('" + code + "')");
            Log.i("andy", "webview wx_resp code=" + code);
        }
    }
}
