/*
 * Wraps EsBaseWebView as a general page host that turns page navigations into native calls.
 * initView installs a client listener whose URL hook matches URLs starting with "emloanapp:"
 * against a series of prefixes and forwards each match to an OnCommonWebViewListener, while a
 * fixed set of other app schemes is opened through an Intent. setOnCommonWebViewListener stores
 * that listener and also hands it to AndroidForJs, registered as the JavaScript object
 * "AndroidView", so navigation requests and script calls reach the same host object. Until a
 * listener is set, no script object is registered and the URL hook returns true without forwarding
 * anything.
 */
package com.em.eminsurance.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.em.eminsurance.base.AndroidForJs;

/**
 * 通用WebView（可加载任意HTML）
 */
public class CommonWebView extends EsBaseWebView {

    /**
     * Host callback shared by the URL hook, the page-finished hook and the JavaScript bridge; it
     * stays null until setOnCommonWebViewListener, and both client hooks that use it check for
     * null first.
     */
    private OnCommonWebViewListener onCommonWebViewListener = null;

    /**
     * Both constructors call initView after super, so the client listener is installed however the
     * view is created, in code or from a layout.
     */
    public CommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public CommonWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    /**
     * context is final because the anonymous listener captures it to start activities for external
     * app schemes.
     */
    private void initView(final Context context){
        setOnEsWebViewClientListener(new OnEsWebViewClientListener(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("CommonWebView", "onPageStarted.");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("CommonWebView", "onPageFinished.");
                // onEmLoadingFinish is the only page-load event passed on to the host;
                // onPageStarted only logs.
                if (null != onCommonWebViewListener){
                    onCommonWebViewListener.onEmLoadingFinish();
                }
            }

            // Three outcomes: with no listener it returns true at once; an "emloanapp:" URL runs
            // through every prefix test below and returns true; any other URL is either launched
            // as an app scheme, returning true, or returns false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("CommonWebView", "url_com = " + url);
                if (null != onCommonWebViewListener){
                    // The tests are separate ifs, not an else-if chain, so a prefix that is itself
                    // the start of another prefix needs its own guard or early return, as login
                    // and liveness have.
                    if (url.startsWith("emloanapp:")){ //跳转至原生页面（原生页面的跳转是在此处完成的）
                        if (url.startsWith("emloanapp:headerInfo")){//请求头的字段
                            onCommonWebViewListener.headerInfo(url);
                        }
                        if (url.startsWith("emloanapp:uploadIdPhoto")){//证件上传（H5）
                            onCommonWebViewListener.uploadIdPhoto(url);
                        }
                        if (url.startsWith("emloanapp:goHomePage")) {//退回首页
                            onCommonWebViewListener.goHomePage();
                        }
                        if (url.startsWith("emloanapp:innerFeedback")) {//动态反馈页
                            onCommonWebViewListener.toInnerFeedback();
                        }
                        if (url.startsWith("emloanapp:getDeviceToken")) {//设备；pushToken
                            onCommonWebViewListener.getDeviceToken(url);
                        }
                        // Without the loginByBiometry exclusion, "emloanapp:loginByBiometry" would
                        // also start with "emloanapp:login" and would run toLogin as well as
                        // loginByBiometry.
                        if (url.startsWith("emloanapp:login") && !url.startsWith("emloanapp:loginByBiometry")){//跳转至登录界面
                            onCommonWebViewListener.toLogin(url);
                        }
                        if (url.startsWith("emloanapp:wechatLogin")){//跳转至登录界面
                            onCommonWebViewListener.wechatLogin(url);
                        }

                        // Returning here keeps "emloanapp:livenessAfterIdCard" from also reaching
                        // the "emloanapp:liveness" test below, which it would match too.
                        if (url.startsWith("emloanapp:livenessAfterIdCard")){ //新的保留id照片功能，获取脸部特征（保留地址）
                            onCommonWebViewListener.livenessAfterIdCard(url);
                            return true;
                        }
                        // The early return does the same for "emloanapp:livenessForPwd", so only
                        // livenessForPwd runs and toLiveness does not.
                        if (url.startsWith("emloanapp:livenessForPwd")){ //重置密码时获取脸部特征
                            onCommonWebViewListener.livenessForPwd(url);
                            return true;
                        }
                        // Reached only by liveness URLs other than the two longer prefixes above.
                        if (url.startsWith("emloanapp:liveness")){//获取脸部特征
                            onCommonWebViewListener.toLiveness(url);
                        }
                        if (url.startsWith("emloanapp:getContacts")){//读取联系人
                            onCommonWebViewListener.getContacts(url);
                        }
                        if (url.startsWith("emloanapp:checkContactsPerm")){//检测是否有读取联系人的权限，如果没有则打开"权限"设置
                            onCommonWebViewListener.checkContactsPerm(url);
                        }
                        if (url.startsWith("emloanapp:pickImage")){//选择上传图片（H5）
                            onCommonWebViewListener.pickImage(url);
                        }
                        if (url.startsWith("emloanapp:newWebView")){ //打开native H5
                            // A URL-encoded quote before the closing "})" is turned back into a
                            // literal quote: "…x%22})" loses its last five characters "%22})" and
                            // gains "\"})", giving "…x\"})".
                            if (null != url && url.endsWith("%22})")){
                                url = url.substring(0, url.length() - 5) + "\"})";
                            }
                            // The callback receives the corrected URL, since url was reassigned
                            // above.
                            onCommonWebViewListener.newWebView(url);
                        }
                        if (url.startsWith("emloanapp:feedback")) {//跳转至反馈界面
                            onCommonWebViewListener.toFeedback();
                        }
                        if (url.startsWith("emloanapp:getVersionCode")){//返回版本号
                            onCommonWebViewListener.getVersionCode(url);
                        }
                        if (url.startsWith("emloanapp:getZhiMaGrade")){//返回芝麻评分
                            onCommonWebViewListener.getZhiMaGrade(url);
                        }
                        if (url.startsWith("emloanapp:checkGPSPerm")){//检测GPS信息
                            onCommonWebViewListener.checkGPSPerm(url);
                        }
                        if (url.startsWith("emloanapp:gestureLock")){//返回手势密码
                            onCommonWebViewListener.gestureLock(url);
                        }
                        if (url.startsWith("emloanapp:share")){//分享
                            onCommonWebViewListener.share(url);
                        }
                        if (url.startsWith("emloanapp:updateIdPhoto")){//更新用户头像
                            onCommonWebViewListener.updateIdPhoto(url);
                        }
                        if (url.startsWith("emloanapp:hardwarePwd")){//返回指纹密码
                            onCommonWebViewListener.hardwarePwd(url);
                        }
                        if (url.startsWith("emloanapp:openNotifyPerm")){//打开通知权限
                            onCommonWebViewListener.openNotifyPerm(url);
                        }
                        if (url.startsWith("emloanapp:openWechat")) { //打开微信
                            onCommonWebViewListener.openWeChat(url);
                        }
                        if (url.startsWith("emloanapp:encryptPassword")){ //加密密码
                            onCommonWebViewListener.encryptPassword(url);
                        }
                        if (url.startsWith("emloanapp:getAppInfo")){ //获取app信息
                            onCommonWebViewListener.getAppInfo(url);
                        }
                        if (url.startsWith("emloanapp:switchTab")){ //切换tab
                            onCommonWebViewListener.switchTab(url);
                        }
                        if (url.startsWith("emloanapp:backPage")){ //回退（层级，从栈种取出）
                            onCommonWebViewListener.backPage(url);
                        }
                        if (url.startsWith("emloanapp:reFreshHomePage")){ //刷新首页webView页面
                            onCommonWebViewListener.reFreshHomePage(url);
                        }
                        if (url.startsWith("emloanapp:wechatPayReq")){ //唤起微信支付
                            onCommonWebViewListener.pay2WeiPay(url);
                        }
                        if (url.startsWith("emloanapp:appendUserAgent")){ //添加userAgent
                            onCommonWebViewListener.appendUserAgent(url);
                        }
                        if (url.startsWith("emloanapp:gotoOutsideWebView")){ //webview内部跳转至外部页面
                            onCommonWebViewListener.gotoOutsideWebView(url);
                        }
                        if (url.startsWith("emloanapp:redirectToOpenWindow")){ //积分商城返回消息
                            onCommonWebViewListener.redirectToOpenWindow(url);
                        }
                        if (url.startsWith("emloanapp:isRefreshControlHidden")){ //判断是否需要隐藏刷新控件
                            onCommonWebViewListener.isRefreshControlHidden(url);
                        }
                        if (url.startsWith("emloanapp:pasteBoardSetValue")){ //设置粘贴板内容
                            onCommonWebViewListener.pasteBoardSetValue(url);
                        }
                        if (url.startsWith("emloanapp:tel")) { //拨打电话
                            onCommonWebViewListener.callPhone(url);
                        }
                        if (url.startsWith("emloanapp:toFeedBack")) { //反馈
                            onCommonWebViewListener.toFeedBack(url);
                        }
                        if (url.startsWith("emloanapp:toGesture")) { //修改手势密码
                            onCommonWebViewListener.toGesture(url);
                        }
                        if (url.startsWith("emloanapp:closeOtherLogin")) { //登出
                            onCommonWebViewListener.closeOtherLogin(url);
                        }
                        if (url.startsWith("emloanapp:setBiometry")) { //设置生物特征
                            onCommonWebViewListener.setBiometry(url);
                        }
                        if (url.startsWith("emloanapp:loginByBiometry")) { //生物特征登录
                            onCommonWebViewListener.loginByBiometry(url);
                        }
                        if (url.startsWith("emloanapp:openFeedback")) { //打开反馈页面
                            onCommonWebViewListener.openFeedback();
                        }
                        if (url.startsWith("emloanapp:regetDeviceID")) { //重新获取设备id
                            onCommonWebViewListener.regetDeviceID(url);
                        }
                        if (url.startsWith("emloanapp:toPermissionSetting")) { //权限管理
                            onCommonWebViewListener.toPermissionSetting(url);
                        }
                        if (url.startsWith("emloanapp:loadPdf")) { //跳转到pdf查看
                            // Same trailing-quote correction as for newWebView, applied before the
                            // URL is passed to loadPdf.
                            if (null != url && url.endsWith("%22})")){
                                url = url.substring(0, url.length() - 5) + "\"})";
                            }
                            onCommonWebViewListener.loadPdf(url);
                        }
                        if (url.startsWith("emloanapp:gotoPhoneBrowser")) { //跳转浏览器
                            onCommonWebViewListener.gotoPhoneBrowser(url);
                        }
                        if (url.startsWith("emloanapp:getUserInfo")) { //获取用户信息
                            // getUserInfo and setUserInfo are the only callbacks that also receive
                            // the WebView that raised the request.
                            onCommonWebViewListener.getUserInfo(url, view);
                        }
                        if (url.startsWith("emloanapp:setUserInfo")) { //设置用户信息
                            onCommonWebViewListener.setUserInfo(url, view);
                        }
                        if (url.startsWith("emloanapp:sendMessageToRn")) { //给rn发送消息
                            onCommonWebViewListener.sendMessageToRn(url);
                        }
                    }else {
                        if (url.startsWith("emloanapp:tel")) { //拨打电话
                            onCommonWebViewListener.callPhone(url);
                        }else {
                            // Only URLs starting with one of these schemes are launched outside
                            // the WebView. startsWith is case-sensitive, so two spellings of one
                            // scheme that differ only in case are both listed.
                            String urlExceptionCase[] = {
                                    "tbopen://", "taobao://", "alipayqr://", "alipays://", "wechat://",
                                    "weixin://", "mqq://", "mqqwpa://", "openApp.jdMobile://",
                                    "openapp.jdmobile://"
                            };
                            for (int i = 0; i < urlExceptionCase.length; i++) {
                                if (url.startsWith(urlExceptionCase[i])) {
                                    try {
                                        Intent intent;
                                        // URI_INTENT_SCHEME lets parseUri accept both plain scheme
                                        // URLs and "intent:" style URIs.
                                        intent = Intent.parseUri(url,
                                                Intent.URI_INTENT_SCHEME);
                                        // The BROWSABLE category limits the launch to activities
                                        // that accept links opened from a browser.
                                        intent.addCategory("android.intent.category.BROWSABLE");
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                                        // context is not an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        return true;
                                    } catch (Exception e) {
                                        // A parse or launch failure is only logged; no later entry
                                        // starts the same way, so control ends at return false.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Reached by every URL outside "emloanapp:" that was not launched,
                            // including schemes whose launch threw.
                            return false;//没有以这些字符串开头的URL地址都会执行到这里
                        }
                    }
                }
                // Reached for every "emloanapp:" URL except the two early-return liveness cases,
                // whether or not any prefix matched, and for every URL while the listener is null.
                return true;
            }
        });
    }

    /**
     * The field must be assigned before initJavascriptInterface, because AndroidForJs is built
     * from the current field value; each call registers a new AndroidForJs under the same name.
     */
    public void setOnCommonWebViewListener(OnCommonWebViewListener onCommonWebViewListener) {
        this.onCommonWebViewListener = onCommonWebViewListener;
        initJavascriptInterface(getContext());
    }

    /**
     * 初始化JS接口，用于和JS交互
     */
    private void initJavascriptInterface(Context context){
        // Page scripts reach this bridge through the global name "AndroidView".
        addJavascriptInterface(new AndroidForJs(context, onCommonWebViewListener), "AndroidView");
    }

    /**
     * Callbacks reached from the URL hook receive the full "emloanapp:" URL, possibly with the
     * quote correction, and must parse any arguments from it themselves; the no-argument ones
     * (onEmLoadingFinish, goHomePage, toInnerFeedback, toFeedback, openFeedback) carry no data.
     */
    public interface OnCommonWebViewListener {
        void onEmLoadingFinish();
        void headerInfo(String url);
        void uploadIdPhoto(String url);
        void updateIdPhoto(String url);
        void goHomePage();
        void toInnerFeedback();
        void share(String url);
        void getDeviceToken(String data);
        void toLogin(String data);
        void wechatLogin(String data);
        void livenessAfterIdCard(String data);
        void livenessForPwd(String data);
        void toLiveness(String data);
        void toFeedback();
        void toFeedBack(String data);
        void toGesture(String data);
        void getVersionCode(String url);
        void getZhiMaGrade(String url);
        void getContacts(String data);
        void checkGPSPerm(String data);
        void pickImage(String data);
        void newWebView(String url);
        void gestureLock(String url);
        void hardwarePwd(String data);
        void openNotifyPerm(String url);
        void openWeChat(String url);
        void encryptPassword(String data);
        void getAppInfo(String data);
        void switchTab(String data);
        void backPage(String data);
        void reFreshHomePage(String data);
        void pay2WeiPay(String data);
        void appendUserAgent(String data);
        void gotoOutsideWebView(String data);
        void redirectToOpenWindow(String data);
        void isRefreshControlHidden(String data);
        void checkContactsPerm(String data);
        void pasteBoardSetValue(String data);
        void callPhone(String url);
        void closeOtherLogin(String data);
        void setBiometry(String data);
        void loginByBiometry(String data);
        void openFeedback();
        void regetDeviceID(String data);
        void toPermissionSetting(String data);
        void loadPdf(String url);
        void gotoPhoneBrowser(String url);
        void getUserInfo(String data, WebView view);
        void setUserInfo(String data, WebView view);
        void sendMessageToRn(String data);
    }
}
