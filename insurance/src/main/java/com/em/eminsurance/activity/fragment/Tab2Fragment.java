/*
 * Hosts a tab whose content is a web page in a CommonWebView, and answers that page's requests for
 * native work. The page calls named handlers on an OnCommonWebViewListener, each receiving text of
 * the form name({json}). Most handlers cut out the JSON, act on it, and may reply by loading
 * "javascript:callback('value')" into the same web view. A second, synchronous bridge is exposed
 * to page script under the name "android". Several handlers share the callBack field, so a later
 * reply or activity result goes to whichever callback name was stored last; pull-to-refresh stays
 * off until the page turns it on, and a refresh reloads the page.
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
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the web view and the fields that the bridge handlers read and write across calls; the host
 * is cast to MainActivity when the page asks to switch or refresh tabs.
 */
public class Tab2Fragment extends Fragment {

    /**
     * Media type for UTF-8 JSON request bodies.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created in initView and added to the web_container frame; every reply to page script goes
     * through this view's loadUrl.
     */
    private CommonWebView webView;
    private ProgressBar progressBar;
    /**
     * Replaced on each headerInfo call; only its title is shown, in tvCenter.
     */
    private HeaderInfo headerInfo;
    private TextView tvCenter;

    /**
     * Name of the page's script function to call back. Several handlers write it, and
     * onActivityResult and LocalReceiver read it later, so the last writer wins.
     */
    private String callBack;
    /**
     * Set from the page's callBack in getZhiMaGrade and kept apart from callBack, so that request
     * does not overwrite the shared callback name.
     */
    private String AlipayCallBack;
    /**
     * Set in getZhiMaGrade and read on its background thread as the customerNo form field; toLogin
     * uses a local variable of the same name instead.
     */
    private String customerNo;
    /**
     * Written on getZhiMaGrade's background thread, and only when the server's data.status is
     * "success".
     */
    private String tokenAlipay;

    private String gestureStatus;

    private View rootView;
    private View.OnClickListener homePageListener;
    private View.OnClickListener basicListener;
    /**
     * Starts with both refresh and load-more off; the page turns refresh on through
     * isRefreshControlHidden.
     */
    private SmartRefreshLayout refreshLayout;
    private Gson gson = new Gson();
    private boolean fristOpen = true;
    private static String TAG = "Tab0Fragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the view lookups come first because initView and initRefreshView read
        // rootView and refreshLayout.
        rootView = inflater.inflate(R.layout.activity_web_tab, container, false);
        tvCenter = rootView.findViewById(R.id.tv_bar_center);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        initView();
        initRefreshView();
        // Runs after initView so that webView exists; this javascript: URL is issued right after
        // initView queued the page URL load.
        webView.loadUrl("javascript:openApp()");
        return rootView;
    }

    /**
     * Wires pull-to-refresh to a page reload; load-more has an empty listener and stays disabled.
     */
    private void initRefreshView() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the web view; the spinner is stopped later by onEmLoadingFinish
                // when the page reports that loading is done.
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
     * Public so other code can reload this tab; it does nothing until onCreateView has created the
     * web view.
     */
    public void refresh(){
        if (webView != null){
            webView.reload();
        }
    }

    /**
     * Builds the web view, registers the listener-based bridge, the progress handler and the
     * "android" script interface, then loads the start page. Because the interface is added before
     * loadUrl, it is visible on the first page loaded.
     */
    private void initView() {
        FrameLayout webContainer = rootView.findViewById(R.id.web_container);

        //  Webview（本体）
        webView = new CommonWebView(getActivity());
        webView.setOnCommonWebViewListener(new CommonWebView.OnCommonWebViewListener() {
            @Override
            public void gotoOutsideWebView(String data) {
                // Cuts the argument out of the call text. For
                // gotoOutsideWebView({"url":"u","userAgent":"a"}) it keeps everything after the
                // first "(" up to, but not including, the last character, which gives the JSON
                // object. With no "(", indexOf gives -1, so the cut starts at 0 and only the last
                // character is dropped. Empty data makes substring throw before the try block.
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    // Both url and userAgent are required; a missing key throws JSONException,
                    // which is caught, and no activity starts.
                    jsonObject = new JSONObject(data0);
                    Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                    intent.putExtra("URL",jsonObject.getString("url"));
                    intent.putExtra("Agent",jsonObject.getString("userAgent"));
                    getActivity().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callPhone(String data) {
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jsonObject.getString("phoneNumber")));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void goHomePage() {
            }

            @Override
            public void newWebView(String data) {
                // Starts empty, so a parse failure still opens WebViewActivity, just with an empty
                // url extra.
                String url = "";
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                try {
                    JSONObject jsonObject = new JSONObject(data0);
                    url = jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("url",url);
                // Started from the host activity with request code 0, so the result goes to that
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent,0);
            }

            @Override
            public void appendUserAgent(String data) {
            }

            @Override
            public void setBiometry(String data) {
            }

            @Override
            public void hardwarePwd(String data) {
            }

            @Override
            public void backPage(String data) {
            }

            @Override
            public void encryptPassword(String data) {
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                try {
                    JSONObject jsonObject = new JSONObject(data0);
                    // callBack is stored in the shared field before encryption, so it is
                    // overwritten even if a later key is missing.
                    callBack = jsonObject.getString("callBack");
                    String password = jsonObject.getString("password");
                    String aseKey = jsonObject.getString("aesKey");
                    // The password and aesKey go to InSecretUtil.encryptByEcb; the result comes
                    // back wrapped in single quotes as the callback's one string argument, as in
                    // cb('result').
                    String encyptContent = InSecretUtil.encryptByEcb(password,aseKey);
                    // With an empty callback name, no script is run.
                    if (!callBack.equals("")) {
                        webView.loadUrl("javascript:" + callBack + "(" + "'"+encyptContent+"'" + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateIdPhoto(String data) {
            }

            @Override
            public void uploadIdPhoto(String data) {
            }

            @Override
            public void closeOtherLogin(String data) {
            }

            @Override
            public void headerInfo(String data) {
                Log.d("WebViewActivity2",data);
                String data0 = data.substring(data.indexOf("(")+1,data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    // A new HeaderInfo is assigned before any key is read, so a key missing part
                    // way leaves a partly filled object that is still shown. If the JSON text
                    // itself fails to parse, the previous headerInfo stays.
                    headerInfo = new HeaderInfo();
                    headerInfo.setBackEvent(jsonObject.getString("backEvent"));
                    headerInfo.setFinishEvent(jsonObject.getString("finishEvent"));
                    headerInfo.setFinishWord(jsonObject.getString("finishWord"));
                    // leftShow and rightShow are arrays, and only their first element is kept;
                    // titleShow is a plain int.
                    headerInfo.setLeftShow(jsonObject.getJSONArray("leftShow").getInt(0));
                    headerInfo.setRightShow(jsonObject.getJSONArray("rightShow").getInt(0));
                    headerInfo.setTitle(jsonObject.getString("title"));
                    headerInfo.setTitleShow(jsonObject.getInt("titleShow"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null only when no headerInfo call has yet got past parsing its JSON text.
                if (headerInfo == null) {
                    return;
                }
                tvCenter.setText(headerInfo.getTitle());
            }

            @Override
            public void wechatLogin(String data) {

                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    // Only stores the callback name in callBack, which LocalReceiver calls with
                    // the code it receives.
                    callBack = jsonObject.getString("callBack");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pickImage(String data) {

                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    // If parsing fails, callBack keeps its previous value and the picker still
                    // opens, so the image goes to that earlier callback.
                    callBack = jsonObject.getString("callBack");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("tab2web","pickImage callBack = "+callBack);

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//启动图库
                intent.setType("image/*");
                // Started from the fragment, so the result arrives in this fragment's
                // onActivityResult under REQUEST_PICK_IMAGE.
                startActivityForResult(intent, StaticVariable.REQUEST_PICK_IMAGE);
            }

            @Override
            public void pasteBoardSetValue(String data){
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    // Copies the page's text key to the clipboard through FontUtil; a missing key
                    // is caught, and nothing is copied.
                    FontUtil.copy2Clipboard(getActivity(), jsonObject.getString("text"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void toFeedBack(String data) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }

            @Override
            public void openFeedback() {
                startActivity(new Intent(getActivity(), Feedback2EmActivity.class));
            }

            @Override
            public void loadPdf(String data) {
            }

            @Override
            public void gotoPhoneBrowser(String data) {
            }

            @Override
            public void regetDeviceID(String data) {

            }

            @Override
            public void toLogin(String data) {

                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);

                    // This local customerNo shadows the field, so login does not change the value
                    // that getZhiMaGrade uses.
                    String customerNo = jsonObject.getString("customerNo");
                    String accessToken = jsonObject.getString("accessToken");
                    // Both customerNo and accessToken are required before LoginUtils.loginSuccess
                    // receives them along with the host activity.
                    LoginUtils.loginSuccess(getActivity(),customerNo,accessToken);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void livenessForPwd(String data) {
            }

            @Override//获取token
            public void getDeviceToken(String data) {
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                // Reads the callback name by position instead of parsing JSON. For data0
                // {"callBack":"cb"}, the cut starts two characters past the colon, skipping ':'
                // and the opening quote, and ends two before the end, dropping the closing quote
                // and brace, which gives cb. This holds only for a single key with no spaces
                // around the colon.
                String callback = data0.substring(data0.indexOf(":")+2,data0.length()-2);
                if (!callback.equals("")) {
                      // The value of EMGetter.getGtoken() is passed as one quoted string argument
                      // to the callback.
                      webView.loadUrl("javascript:" + callback + "('"+ EMGetter.getGtoken()+"')");
               }
            }

            @Override
            public void loginByBiometry(String data) {

            }

            @Override
            public void getVersionCode(String data) {
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                // Uses the same positional cut as getDeviceToken. The reply is a JSON object with
                // platform "android" and the app version code, sent as one quoted string.
                String callback = data0.substring(data0.indexOf(":")+2,data0.length()-2);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform","android");
                    jsonObject.put("version", InfoUtils.getMyVersionCode(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!callback.equals("")) {
                    webView.loadUrl("javascript:" + callback + "('"+ jsonObject.toString()+"')");
                }
            }

            @Override
            public void isRefreshControlHidden(String data){
                // Called before the view exists, it does nothing.
                if(null == refreshLayout)
                {
                    return ;
                }

                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);

                    int iHid = jsonObject.getInt("hidden");
                    // A hidden value of 1 disables pull-to-refresh; any other int, such as 0,
                    // enables it. A missing or non-int hidden is caught and leaves the setting
                    // unchanged.
                    if(1 == iHid)
                    {
                        refreshLayout.setEnableRefresh(false);
                    }
                    else
                    {
                        refreshLayout.setEnableRefresh(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void switchTab(String data) {

                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    // index selects the tab, and ifFresh equal to "y" passes true, while any other
                    // string passes false. A host that is not a MainActivity throws
                    // ClassCastException, which is caught.
                    jsonObject = new JSONObject(data0);
                    ((MainActivity)getActivity()).switchTab(jsonObject.getInt("index"),jsonObject.getString("ifFresh").equals("y"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reFreshHomePage(String data) {

                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    // An index of -1 reloads this tab's own page; any other index is passed to
                    // MainActivity.refreshTab.
                    if(jsonObject.getInt("index")==-1){
                        refresh();

                    }else{
                        ((MainActivity)getActivity()).refreshTab(jsonObject.getInt("index"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmLoadingFinish(){
                // Finishes the spinner only when a refresh is running, so page loads not started
                // by a pull leave the layout alone.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void getZhiMaGrade(String data){
                String data0 = data.substring(data.indexOf("(") + 1, data.length() - 1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    // AlipayCallBack and customerNo are set before the thread starts; if parsing
                    // fails, the thread still runs with their earlier values.
                    AlipayCallBack = jsonObject.getString("callBack");
                    customerNo = jsonObject.getString("customerNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on a new thread because OkHttp's execute blocks; nothing in it touches
                // views or calls back into the page.
                new Thread(new Runnable(){
                    @Override
                    public void run(){
                        // Builds a new client for each request, with the app's base interceptor
                        // and 20-second connect and read timeouts.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .addInterceptor(InterceptorUtils.getBaseInterceptor(getActivity()))
                                .connectTimeout(20, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .build();
                        //请求体
                        FormBody.Builder builder = new FormBody.Builder();
                        // Posts a form with customerNo, returnUrl and accessToken to
                        // StaticVariable.ZHIMA2ALIPAY_URL.
                        builder.add("customerNo", customerNo);
                        builder.add("returnUrl", "em_loan_app://page/webviewactivity");
                        builder.add("accessToken", "examplecall@localwithouttoken");
                        FormBody formBody = builder.build();
                        Request request = new Request.Builder()
                                .url(StaticVariable.ZHIMA2ALIPAY_URL)
                                .post(formBody)
                                .build();
                        Response response = null;
                        try {
                            response = client.newCall(request).execute();
                            // A non-2xx response is ignored. A successful reply must hold
                            // body.data with url and status; a missing key throws JSONException,
                            // which is caught.
                            if (response.isSuccessful()) {
                                String responseText = response.body().string();
                                JSONObject responseObject = new JSONObject(responseText);
                                JSONObject body = responseObject.getJSONObject("body");
                                JSONObject data = body.getJSONObject("data");
                                String url = data.getString("url");
                                String status = data.getString("status");
                                // tokenAlipay is written only on "success", so any other status
                                // keeps the previous token.
                                if(status.equals("success")){
                                    tokenAlipay = data.getString("token");
                                }
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the response even when parsing throws.
                            if (response != null) {
                                response.close();
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void getContacts(String data) {

            }

            @Override
            public void checkContactsPerm(String data) {

            }

            @Override
            public void checkGPSPerm(String data) {

            }

            @Override
            public void toLiveness(String data) {

            }

            @Override
            public void toInnerFeedback() {

            }

            @Override
            public void toFeedback() {

            }

            @Override
            public void openNotifyPerm(String data) {

            }

            @Override
            public void redirectToOpenWindow(String data){

            }

            @Override
            public void share(String data){

            }

            @Override
            public void getAppInfo(String data) {
                String data0 = data.substring(data.indexOf("(") + 1, data.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data0);
                    callBack = jsonObject.getString("callBack");
                    if (!callBack.equals("")) {
                        // deviceId comes from FBaseDevId.getEUID only when
                        // SystemUtil.getYSXYStatus() is true; otherwise it is empty. deviceType
                        // joins "Android" with the SDK version name, and Gson turns the bean into
                        // the quoted reply.
                        AppInfoBean appInfo = new AppInfoBean();
                        appInfo.setAppType("ttjj");
                        appInfo.setAppVersion(FBasePhoneManager.getVersionName(getActivity()));
                        appInfo.setDeviceId(SystemUtil.getYSXYStatus() ? FBaseDevId.getEUID(getActivity()) : "");
                        appInfo.setDeviceType("Android" + FBasePhoneManager.getSDKVersionName());
                        appInfo.setInsServerVersion(FundFunctions.getSerVersionName());
                        Log.d("getAppInfo","javascript:" + callBack + "(" + "'"+gson.toJson(appInfo)+"'" + ")");
                        String result = gson.toJson(appInfo);
                        webView.loadUrl("javascript:" + callBack + "(" + "'"+result+"'" + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void gestureLock(String data) {
            }

            @Override
            public void livenessAfterIdCard(String data) {

            }

            @Override
            public void pay2WeiPay(String data){

            }

            @Override
            public void toGesture(String data) {

            }

            @Override
            public void toPermissionSetting(String data) {

                // Opens PermissionActivity without reading data.
                startActivity(new Intent(getActivity(), PermissionActivity.class));
            }

            @Override
            public void setUserInfo(String param, WebView webView) {
                String data = param.substring(param.indexOf("(") + 1, param.length() - 1);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String userInfo = jsonObject.optString("userInfo");
                    // optString returns an empty string when userInfo is missing, so that case
                    // stores an empty value rather than failing.
                    FBaseBridgeManager.setLocalItem("userInfo", userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getUserInfo(String param, WebView webView) {
                String data = param.substring(param.indexOf("(") + 1, param.length() - 1);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String userInfo = FBaseBridgeManager.getLocalItem("userInfo");
                    // A missing callBack throws here, after the stored userInfo was read, and no
                    // reply is sent.
                    callBack = jsonObject.getString("callBack");
                    if (!callBack.equals("")) {
                        // Qualified with Tab2Fragment.this because the webView parameter shadows
                        // the field, so the reply goes to this fragment's view.
                        Tab2Fragment.this.webView.loadUrl("javascript:" + callBack + "(" + "'"+userInfo.toString()+"'" + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendMessageToRn(String param){
                String data = param.substring(param.indexOf("(") + 1, param.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The message goes through RNHelper under "onH5SendMessage" before callBack is
                    // read, so it is sent even when callBack is missing and no reply follows.
                    RNHelper.sendMessageToRn("onH5SendMessage",jsonObject.optString("msg"));
                    callBack = jsonObject.getString("callBack");
                    if (!callBack.equals("")) {
                        // The reply is the fixed string 'true', confirming the forward.
                        webView.loadUrl("javascript:" + callBack + "('true')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void openWeChat(String data){

            }
        });

        progressBar = (ProgressBar) rootView.findViewById(R.id.wv_activity_wvProgressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. At, say, 40 it is made visible if hidden and set to
                // 40, so a new load brings it back.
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
        // Exposed to page script as window.android. Each @JavascriptInterface method is called
        // synchronously and returns its value directly, unlike the listener handlers above, which
        // reply by loading a callback.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getHardwareStatus(String point){
                // Returns an empty string whatever point is given.
                return "";
            }

            @JavascriptInterface
            public void hideTitle() {

                Log.i("tab2web","hideTitle()");

            }

            @JavascriptInterface
            public boolean isWXAppInstalled() {
                Log.i("tab2web","isWxInstalled.");
                // Returns false regardless of the device.
                return false;
            }
            @JavascriptInterface
            public String getVersionCode() {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform","android");
                    jsonObject.put("version", InfoUtils.getMyVersionCode(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("tab2web","getVersionCode="+ jsonObject.toString());
                // Gives the same JSON as the listener's getVersionCode, but returns it directly.
                return jsonObject.toString();

            }

            @JavascriptInterface
            public void track(String param){
            }
            @JavascriptInterface
            public boolean checkNotifyPerm() {
                Log.i("tab2web","checkNotifyPerm="+ InfoUtils.checkNotifyPerm(getActivity()));
                // InfoUtils.checkNotifyPerm is called again for the returned value, separately
                // from the logged one.
                return InfoUtils.checkNotifyPerm(getActivity());
            }
        }, "android");

        // The start URL comes from NetworkUtils.getCurrentIp with argument 2; the view is added to
        // its container after the load is queued.
        webView.loadUrl(NetworkUtils.getCurrentIp(getActivity(), 2));
        webContainer.addView(webView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择的图片交给页面的回调
        if (requestCode == StaticVariable.REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // Passes the chosen image's URI as a string to callBack, which pickImage stored; a
            // cancelled pick or null data sends nothing.
            webView.loadUrl("javascript:" + callBack + "('" + data.getData() + "')");
        }
    }

    /**
     * Passes an intent's code extra to the page; whatever callBack holds when it fires is the
     * function called.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            // A missing code extra gives null, which string concatenation sends as the text
            // 'null'.
            webView.loadUrl("javascript:" + callBack + "(" + "'" + code + "'" + ")");
            Log.i("tab2web","webview wx_resp code="+code);
        }
    }
}
