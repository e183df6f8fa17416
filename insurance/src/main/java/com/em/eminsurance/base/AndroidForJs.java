/*
 * Bridge object whose annotated methods a WebView exposes to page JavaScript. Every bridged method
 * except showToast forwards to the same-named method of the OnCommonWebViewListener passed in,
 * handing on the string argument unchanged where there is one, so all real handling lives in that
 * listener. showToast alone uses the stored Context to display a short Toast with a fixed prefix.
 * The class keeps no state besides these two references.
 */
package com.em.eminsurance.base;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.em.eminsurance.view.CommonWebView;

public class AndroidForJs {

    /**
     * Used only by showToast.
     */
    private final Context context;
    /**
     * Dereferenced by every forwarding method without a null check, so the listener must be
     * supplied non-null.
     */
    private CommonWebView.OnCommonWebViewListener onCommonWebViewListener;

    public AndroidForJs(Context context, CommonWebView.OnCommonWebViewListener onCommonWebViewListener) {
        this.context = context;
        this.onCommonWebViewListener = onCommonWebViewListener;
    }

    /**
     * header 拼装
     */
    @JavascriptInterface
    public void headerInfo(String data) {
        // Methods called from JavaScript run on a WebView background thread rather than the main
        // thread, so the listener receives these calls on that thread and has to move any UI work
        // to the main thread itself.
        onCommonWebViewListener.headerInfo(data);
    }

    /**
     * 跳转首页接口
     */
    @JavascriptInterface
    public void goHomePage() {
        // One of three entry points that take no argument, together with toFeedback and
        // openFeedback.
        onCommonWebViewListener.goHomePage();
    }

    /**
     * 获取设备ID
     */
    @JavascriptInterface
    public void getDeviceToken(String data) {
        onCommonWebViewListener.getDeviceToken(data);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callPhone(String data) {
        onCommonWebViewListener.callPhone(data);
    }

    /**
     * 跳转新的webView
     */
    @JavascriptInterface
    public void newWebView(String data) {
        onCommonWebViewListener.newWebView(data);
    }

    /**
     * 意见反馈
     */
    @JavascriptInterface
    public void toFeedback() {
        // JavaScript names are case-sensitive, so toFeedback with no argument and toFeedBack with
        // a string below are separate entry points routed to separate listener methods.
        onCommonWebViewListener.toFeedback();
    }

    /**
     * 获取本地包版本号
     */
    @JavascriptInterface
    public void getVersionCode(String data) {
        onCommonWebViewListener.getVersionCode(data);
    }

    /**
     * 分享接口
     */
    @JavascriptInterface
    public void share(String data) {
        onCommonWebViewListener.share(data);
    }

    /**
     * 强制修改密码
     */
    @JavascriptInterface
    public void hardwarePwd(String data) {
        onCommonWebViewListener.hardwarePwd(data);
    }

    /**
     * 密码加密
     */
    @JavascriptInterface
    public void encryptPassword(String data) {
        onCommonWebViewListener.encryptPassword(data);
    }

    /**
     * 设备id、版本号、包名
     */
    @JavascriptInterface
    public void getAppInfo(String data) {
        onCommonWebViewListener.getAppInfo(data);
    }

    /**
     * tab
     */
    @JavascriptInterface
    public void switchTab(String data) {
        onCommonWebViewListener.switchTab(data);
    }

    /**
     * 返回上一页
     */
    @JavascriptInterface
    public void backPage(String data) {
        onCommonWebViewListener.backPage(data);
    }

    /**
     * 刷新 h5首页
     */
    @JavascriptInterface
    public void reFreshHomePage(String data) {
        onCommonWebViewListener.reFreshHomePage(data);
    }

    /**
     * pay2WeiPay
     */
    @JavascriptInterface
    public void pay2WeiPay(String data) {
        onCommonWebViewListener.pay2WeiPay(data);
    }

    /**
     * userAgent设置
     */
    @JavascriptInterface
    public void appendUserAgent(String data) {
        onCommonWebViewListener.appendUserAgent(data);
    }

    /**
     * 跳转外部浏览器
     */
    @JavascriptInterface
    public void gotoOutsideWebView(String data) {
        onCommonWebViewListener.gotoOutsideWebView(data);
    }

    /**
     * 跳转外部浏览器
     */
    @JavascriptInterface
    public void redirectToOpenWindow(String data) {
        // Shares its doc comment with gotoOutsideWebView but forwards to a different listener
        // method, redirectToOpenWindow.
        onCommonWebViewListener.redirectToOpenWindow(data);
    }

    /**
     * 是否隐藏刷新功能
     */
    @JavascriptInterface
    public void isRefreshControlHidden(String data) {
        onCommonWebViewListener.isRefreshControlHidden(data);
    }

    /**
     * 保存剪贴板
     */
    @JavascriptInterface
    public void pasteBoardSetValue(String data) {
        onCommonWebViewListener.pasteBoardSetValue(data);
    }

    /**
     * 意见反馈
     */
    @JavascriptInterface
    public void toFeedBack(String data) {
        onCommonWebViewListener.toFeedBack(data);
    }

    /**
     * 设置手势密码
     */
    @JavascriptInterface
    public void toGesture(String data) {
        onCommonWebViewListener.toGesture(data);
    }

    /**
     * 其他账户登录
     */
    @JavascriptInterface
    public void closeOtherLogin(String data) {
        onCommonWebViewListener.closeOtherLogin(data);
    }

    /**
     * 打开生物识别
     */
    @JavascriptInterface
    public void setBiometry(String data) {
        onCommonWebViewListener.setBiometry(data);
    }

    /**
     * 使用生物识别登录
     */
    @JavascriptInterface
    public void loginByBiometry(String data) {
        onCommonWebViewListener.loginByBiometry(data);
    }

    /**
     * 意见反馈原生h5方式
     */
    @JavascriptInterface
    public void openFeedback() {
        // Takes no argument, so the page calls it without data.
        onCommonWebViewListener.openFeedback();
    }

    /**
     * 重新获取deviceId
     */
    @JavascriptInterface
    public void regetDeviceID(String data) {
        onCommonWebViewListener.regetDeviceID(data);
    }


    /**
     * H5调用Android方法
     *
     * @param toast 显示toast的信息
     */
    @JavascriptInterface
    public void showToast(String toast) {
        // The only bridged method handled here rather than in the listener; the message is always
        // the fixed prefix followed by the text passed in.
        Toast.makeText(context, "js调用android showToast():" + toast, Toast.LENGTH_SHORT).show();
    }

}
