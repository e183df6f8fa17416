/*
 * Bridges Weex JavaScript calls to native Android features: page routing, key-value storage,
 * events, toasts and dialogs, phone, images, location, clipboard, system and network info, HTTP
 * and files, code scanning, the navigation bar, sharing, monitoring, user login and keyboard
 * control. Most methods take the same path. They turn this module's mWXSDKInstance into an Android
 * Context through WXInstanceHelper, then pass the raw string parameter and the JSCallback
 * unchanged to a helper that parses the input, does the work and uses the callback. The module
 * keeps no per-call state of its own, and each @JSMethod uiThread flag decides whether a call runs
 * on the Android main thread or the JS thread.
 */
package com.teldatro.weex.lib.module;

import android.content.Context;

import com.teldatro.weex.lib.bean.apicompat.FundReportMonitorPost;
import com.teldatro.weex.lib.bean.apicompat.FundSaveImageToPhotosBean;
import com.teldatro.weex.lib.bean.cache.FundCacheFetchBean;
import com.teldatro.weex.lib.bean.cache.FundCacheStoreBean;
import com.teldatro.weex.lib.bean.clipboard.FundClipboardTextBean;
import com.teldatro.weex.lib.bean.contact.CallPhoneBean;
import com.teldatro.weex.lib.bean.event.FundWXEmit;
import com.teldatro.weex.lib.bean.event.FundWXEventBean;
import com.teldatro.weex.lib.bean.event.FundWXPostMessageBean;
import com.teldatro.weex.lib.bean.http.FundDownloadFileBean;
import com.teldatro.weex.lib.bean.http.FundRequestBean;
import com.teldatro.weex.lib.bean.http.FundSaveFileBean;
import com.teldatro.weex.lib.bean.http.FundUploadFileBean;
import com.teldatro.weex.lib.bean.image.ReqImgChoose;
import com.teldatro.weex.lib.bean.image.ReqImgPreview;
import com.teldatro.weex.lib.bean.location.ReqLocation;
import com.teldatro.weex.lib.bean.modal.FundActionSheetParams;
import com.teldatro.weex.lib.bean.modal.FundModalParams;
import com.teldatro.weex.lib.bean.modal.FundToastParams;
import com.teldatro.weex.lib.bean.navbar.FundNavBarColorBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemListBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarTitle;
import com.teldatro.weex.lib.bean.router.FundAppIdRouterBean;
import com.teldatro.weex.lib.bean.router.FundBackTagBean;
import com.teldatro.weex.lib.bean.router.FundLinkToBean;
import com.teldatro.weex.lib.bean.router.FundRouterBackParamBean;
import com.teldatro.weex.lib.bean.router.FundRouterParamBean;
import com.teldatro.weex.lib.constants.APICompat;
import com.teldatro.weex.lib.extend.image.helper.ImageHelper;
import com.teldatro.weex.lib.extend.location.LocationHelper;
import com.teldatro.weex.lib.extend.share.ShareExtHelper;
import com.teldatro.weex.lib.module.helper.CacheManager;
import com.teldatro.weex.lib.module.helper.CanIUseHelper;
import com.teldatro.weex.lib.module.helper.ClipboardHelper;
import com.teldatro.weex.lib.module.helper.DialogHelper;
import com.teldatro.weex.lib.module.helper.EventHelper;
import com.teldatro.weex.lib.module.helper.FileSaveManager;
import com.teldatro.weex.lib.module.helper.KeyboardHelper;
import com.teldatro.weex.lib.module.helper.MonitorHelper;
import com.teldatro.weex.lib.module.helper.NavBarHelper;
import com.teldatro.weex.lib.module.helper.PageRouter;
import com.teldatro.weex.lib.module.helper.PhoneHelper;
import com.teldatro.weex.lib.module.helper.PopPageHelper;
import com.teldatro.weex.lib.module.helper.ScanCodeHelper;
import com.teldatro.weex.lib.module.helper.SdkVersionManager;
import com.teldatro.weex.lib.module.helper.ShareHelper;
import com.teldatro.weex.lib.module.helper.UserHelper;
import com.teldatro.weex.lib.module.listener.IFundCacheModule;
import com.teldatro.weex.lib.module.listener.IFundCameraModule;
import com.teldatro.weex.lib.module.listener.IFundCanIUse;
import com.teldatro.weex.lib.module.listener.IFundClipboardModule;
import com.teldatro.weex.lib.module.listener.IFundContactModule;
import com.teldatro.weex.lib.module.listener.IFundEventModule;
import com.teldatro.weex.lib.module.listener.IFundEventTrackModule;
import com.teldatro.weex.lib.module.listener.IFundImageModule;
import com.teldatro.weex.lib.module.listener.IFundKeyboardModule;
import com.teldatro.weex.lib.module.listener.IFundLocationModule;
import com.teldatro.weex.lib.module.listener.IFundModalModule;
import com.teldatro.weex.lib.module.listener.IFundNavBarModule;
import com.teldatro.weex.lib.module.listener.IFundNetworkModule;
import com.teldatro.weex.lib.module.listener.IFundPopPageModule;
import com.teldatro.weex.lib.module.listener.IFundRouterModule;
import com.teldatro.weex.lib.module.listener.IFundShareModule;
import com.teldatro.weex.lib.module.listener.IFundSystemConfigModule;
import com.teldatro.weex.lib.module.listener.IFundUserModule;
import com.teldatro.weex.lib.util.WXInstanceHelper;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class FundModule extends WXModule implements
        IFundCacheModule,
        IFundCameraModule,
        IFundCanIUse,
        IFundClipboardModule,
        IFundContactModule,
        IFundEventModule,
        IFundEventTrackModule,
        IFundImageModule,
        IFundKeyboardModule,
        IFundLocationModule,
        IFundModalModule,
        IFundNavBarModule,
        IFundNetworkModule,
        IFundPopPageModule,
        IFundRouterModule,
        IFundShareModule,
        IFundSystemConfigModule,
        IFundUserModule {
    /**
     * Built once when the class loads and returned by getInstance. It is an object of its own,
     * distinct from any FundModule created elsewhere through the constructor.
     */
    private static FundModule fundInstance = new FundModule();

    public static FundModule getInstance() {
        return fundInstance;
    }

    /**
     * Routing runs with uiThread = true, on the Android main thread where activities and views are
     * handled. PageRouter receives param exactly as JS sent it and is responsible for parsing it
     * and invoking callback. The Context is looked up on each call rather than kept in a field.
     */
    @Override
    @APICompat(beanClass = FundRouterParamBean.class)
    @JSMethod(uiThread = true)
    public void navigateTo(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().navigateTo(context, param, callback);
    }

    /**
     * Forwards the same three values as navigateTo, so the whole difference from navigateTo lives
     * inside PageRouter.redirectTo.
     */
    @Override
    @APICompat(beanClass = FundRouterParamBean.class)
    @JSMethod(uiThread = true)
    public void redirectTo(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().redirectTo(context, param, callback);
    }

    /**
     * All four routing calls annotated with FundRouterParamBean forward identical arguments.
     * reLaunch differs only in which PageRouter method it reaches.
     */
    @Override
    @APICompat(beanClass = FundRouterParamBean.class)
    @JSMethod(uiThread = true)
    public void reLaunch(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().reLaunch(context, param, callback);
    }

    /**
     * No JSCallback is passed to PageRouter here, so the outcome of going back is not reported
     * through a callback from this call; only params, annotated with FundRouterBackParamBean, is
     * forwarded.
     */
    @Override
    @APICompat(beanClass = FundRouterBackParamBean.class)
    @JSMethod(uiThread = true)
    public void navigateBack(String params) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().navigateBack(context, params);
    }

    /**
     * Annotated with FundAppIdRouterBean rather than the page-route bean;
     * PageRouter.navigateToMiniProgram receives param and callback untouched.
     */
    @Override
    @APICompat(beanClass = FundAppIdRouterBean.class)
    @JSMethod(uiThread = true)
    public void navigateToMiniProgram(String params, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().navigateToMiniProgram(context, params, callback);
    }

    /**
     * The LogUtil line is the only logging in this module. It runs before routing, so it is
     * written even when PageRouter then fails.
     */
    @Override
    @APICompat(beanClass = FundLinkToBean.class)
    @JSMethod(uiThread = true)
    public void navigateToApp(String params, JSCallback callback) {
        LogUtil.log("@dev : navigateToApp");
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().navigateToApp(context, params, callback);
    }

    /**
     * Pairs with navigateToApp through the shared FundLinkToBean; the two differ only in which
     * PageRouter method they reach.
     */
    @Override
    @APICompat(beanClass = FundLinkToBean.class)
    @JSMethod(uiThread = true)
    public void redirectToApp(String params, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().redirectToApp(context, params, callback);
    }

    /**
     * switchTab shares FundRouterParamBean with the page routes, and any tab-specific handling is
     * left to PageRouter.
     */
    @Override
    @APICompat(beanClass = FundRouterParamBean.class)
    @JSMethod(uiThread = true)
    public void switchTab(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PageRouter.getInstance().switchTab(context, param, callback);
    }

    /**
     * Storage methods run with uiThread = false, on the JS thread, so CacheManager work stays off
     * the main thread. The callback forms report through JSCallback, while the Sync forms return
     * CacheManager's value as the call's own result.
     */
    @APICompat(beanClass = FundCacheStoreBean.class)
    @JSMethod(uiThread = false)
    @Override
    public void setStorage(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        CacheManager.getInstance().setStorage(context, param, callback);
    }

    /**
     * A Weex method can hand a return value straight back to JS only when it runs on the JS
     * thread, which uiThread = false provides. The Object from CacheManager becomes the JS-side
     * result.
     */
    @APICompat(beanClass = FundCacheStoreBean.class)
    @JSMethod(uiThread = false)
    @Override
    public Object setStorageSync(String param) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        return CacheManager.getInstance().setStorageSync(context, param);
    }

    /**
     * getStorage, getStorageSync and removeStorage share FundCacheFetchBean, and each reaches
     * CacheManager with the same freshly resolved Context.
     */
    @APICompat(beanClass = FundCacheFetchBean.class)
    @JSMethod(uiThread = false)
    @Override
    public void getStorage(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        CacheManager.getInstance().getStorage(context, param, callback);
    }

    @APICompat(beanClass = FundCacheFetchBean.class)
    @JSMethod(uiThread = false)
    @Override
    public Object getStorageSync(String param) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        return CacheManager.getInstance().getStorageSync(context, param);
    }

    @APICompat(beanClass = FundCacheFetchBean.class)
    @JSMethod(uiThread = false)
    @Override
    public void removeStorage(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        CacheManager.getInstance().removeStorage(context, param, callback);
    }

    /**
     * The argument here is named key and is forwarded as-is. Whatever
     * CacheManager.removeStorageSync returns is the value JS receives.
     */
    @APICompat
    @JSMethod(uiThread = false)
    @Override
    public Object removeStorageSync(String key) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        return CacheManager.getInstance().removeStorageSync(context, key);
    }

    /**
     * clearStorage forwards both its arguments. clearStorageSync hands CacheManager only the
     * Context and returns void, so that JS call yields no value.
     */
    @APICompat
    @JSMethod(uiThread = false)
    @Override
    public void clearStorage(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        CacheManager.getInstance().clearStorage(context, param, callback);
    }

    @APICompat
    @JSMethod(uiThread = false)
    @Override
    public void clearStorageSync(String param) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        CacheManager.getInstance().clearStorageSync(context);
    }

    /**
     * The first five event methods skip the Context lookup and run on the JS thread. All six event
     * methods, postMessageToApp included, go to the object returned by EventHelper.getInstance().
     */
    @APICompat(beanClass = FundWXEmit.class)
    @JSMethod(uiThread = false)
    @Override
    public void emit(String eventName, JSCallback callback) {
        EventHelper.getInstance().emit(eventName, callback);
    }

    /**
     * on is the only event method that passes mWXSDKInstance itself to EventHelper. emit and off
     * send just the name and callback, and offAll sends nothing.
     */
    @APICompat(beanClass = FundWXEventBean.class)
    @JSMethod(uiThread = false)
    @Override
    public void on(String eventName, JSCallback callback) {
        EventHelper.getInstance().on(mWXSDKInstance, eventName, callback);
    }

    @Override
    @APICompat(beanClass = FundWXEventBean.class)
    @JSMethod(uiThread = false)
    public void off(String eventName, JSCallback callback) {
        EventHelper.getInstance().off(eventName, callback);
    }

    @Override
    @APICompat
    @JSMethod(uiThread = false)
    public void offAll(String param) {
        EventHelper.getInstance().offAll();
    }

    /**
     * The instance id comes from the JS argument, not from mWXSDKInstance, so JS chooses which id
     * EventHelper.destroyInstance receives.
     */
    @Override
    @APICompat
    @JSMethod(uiThread = false)
    public void destroyInstance(String instanceId) {
        EventHelper.getInstance().destroyInstance(instanceId);
    }

    @Override
    @APICompat(beanClass = FundWXPostMessageBean.class)
    @JSMethod
    public void postMessageToApp(String params, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        EventHelper.getInstance().postMessageToApp(context, params, callback);
    }

    /**
     * Dialog calls run on the UI thread, where Android views must be created and shown. showToast
     * and showLoading share FundToastParams.
     */
    @Override
    @JSMethod(uiThread = true)
    @APICompat(beanClass = FundToastParams.class)
    public void showToast(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        DialogHelper.getInstance().showToast(context, param, callback);
    }

    @Override
    @JSMethod(uiThread = true)
    @APICompat
    public void hideToast(String id, JSCallback success) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        DialogHelper.getInstance().hideToast(context, id);
    }

    @Override
    @JSMethod(uiThread = true)
    @APICompat(beanClass = FundToastParams.class)
    public void showLoading(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        DialogHelper.getInstance().showLoading(context, param, callback);
    }

    @Override
    @JSMethod(uiThread = true)
    @APICompat
    public void hideLoading(String loadingId, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        DialogHelper.getInstance().hideLoading(context, loadingId);

    }

    /**
     * showModal and showActionSheet pass their callback on to DialogHelper, which is the only
     * route for a result back to JS from these calls.
     */
    @Override
    @JSMethod(uiThread = true)
    @APICompat(beanClass = FundModalParams.class)
    public void showModal(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        DialogHelper.getInstance().showModal(context, param, callback);

    }

    @Override
    @JSMethod(uiThread = true)
    @APICompat(beanClass = FundActionSheetParams.class)
    public void showActionSheet(String param, JSCallback callback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        DialogHelper.getInstance().showActionSheet(context, param, callback);

    }

    /**
     * Phone methods run on the JS thread and give PhoneHelper the Context. makePhoneCall is the
     * one annotated with a bean class, CallPhoneBean.
     */
    @Override
    @JSMethod(uiThread = false)
    @APICompat(beanClass = CallPhoneBean.class)
    public void makePhoneCall(String params, JSCallback jcb) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PhoneHelper.getInstance().makePhoneCall(context, params, jcb);
    }

    @Override
    @JSMethod(uiThread = false)
    @APICompat
    public void sms(String params, JSCallback jcb) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PhoneHelper.getInstance().sms(context, params, jcb);
    }

    @Override
    @JSMethod(uiThread = false)
    @APICompat
    public void contacts(String params, JSCallback jcb) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PhoneHelper.getInstance().contacts(context, jcb);
    }

    /**
     * Image methods run on the UI thread. ImageHelper gets the Context, the raw params string and
     * the callback, whether choosing, previewing or saving.
     */
    @Override
    @APICompat(beanClass = ReqImgChoose.class)
    @JSMethod(uiThread = true)
    public void chooseImage(String params, JSCallback cb) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        ImageHelper.getInstance().chooseImage(context, params, cb);
    }

    @Override
    @JSMethod(uiThread = true)
    @APICompat(beanClass = ReqImgPreview.class)
    public void previewImage(String params, JSCallback jcb) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        ImageHelper.getInstance().previewImage(context, params, jcb);
    }

    @APICompat(beanClass = FundSaveImageToPhotosBean.class)
    @JSMethod(uiThread = true)
    @Override
    public void saveImageToPhotosAlbum(String paramsStr, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        ImageHelper.getInstance().saveImageToPhotosAlbum(context, paramsStr, jsCallback);
    }

    /**
     * Location also runs on the UI thread, and delegates to LocationHelper from the extend package
     * rather than to a module.helper class.
     */
    @Override
    @APICompat(beanClass = ReqLocation.class)
    @JSMethod(uiThread = true)
    public void getLocation(String paramsStr, JSCallback jCallBack) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        LocationHelper.getInstance().getLocation(context, paramsStr, jCallBack);
    }

    @Override
    @JSMethod
    @APICompat(beanClass = FundClipboardTextBean.class)
    public void setClipboardData(String params,JSCallback jsCallback){

        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        ClipboardHelper.getInstance().setClipboardData(context, params, jsCallback);
    }

    @Override
    @APICompat
    @JSMethod
    public void getClipboardData(String params, JSCallback jsCallback) {

        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        ClipboardHelper.getInstance().getClipboardData(context, params, jsCallback);
    }

    /**
     * System info comes from static SdkVersionManager methods rather than from a getInstance()
     * object. The async form forwards params and callback, and the Sync form returns its value
     * directly on the JS thread.
     */
    @Override
    @JSMethod(uiThread = false)
    @APICompat
    public void getSystemInfo(String params, JSCallback jsCallback) {
        SdkVersionManager.getSystemInfo(WXInstanceHelper.getInstance().getContext(mWXSDKInstance), params, jsCallback);
    }

    @Override
    @JSMethod(uiThread = false)
    @APICompat
    public Object getSystemInfoSync(String params) {
        return SdkVersionManager.getSystemInfoSync(WXInstanceHelper.getInstance().getContext(mWXSDKInstance));
    }

    /*
     * 异步接口
     * */
    @Override
    @APICompat(beanClass = FundRouterParamBean.class)
    @JSMethod(uiThread = false)
    public void getNetworkType(String params, JSCallback jsCallback) {
        // Network type is read without any Context, so no instance lookup is done. The method
        // still carries FundRouterParamBean, like the routing calls.
        SdkVersionManager.getNetworkType(params, jsCallback);
    }

    /**
     * Returns SdkVersionManager's value straight to JS, which uiThread = false allows.
     */
    @Override
    @APICompat(beanClass = FundRouterParamBean.class)
    @JSMethod(uiThread = false)
    public Object getNetworkTypeSync(String params) {
        return SdkVersionManager.getNetworkTypeSync();
    }

    /*------------------------Request------------------------*/

    @Override
    @APICompat(beanClass = FundRequestBean.class)
    @JSMethod(uiThread = false)
    public void request(String params, JSCallback jsCallback) {
        // request is the only network call that gives FileSaveManager a Context. uploadFile,
        // downloadFile and saveFile send just params and callback, and all four run on the JS
        // thread.
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        FileSaveManager.getInstance().request(context, params, jsCallback);
    }

    @Override
    @APICompat(beanClass = FundUploadFileBean.class)
    @JSMethod(uiThread = false)
    public void uploadFile(String params, JSCallback jsCallback) {
        FileSaveManager.getInstance().uploadFile(params, jsCallback);
    }

    @Override
    @APICompat(beanClass = FundDownloadFileBean.class)
    @JSMethod(uiThread = false)
    public void downloadFile(String params, JSCallback jsCallback) {
        FileSaveManager.getInstance().downloadFile(params, jsCallback);
    }

    @Override
    @APICompat(beanClass = FundSaveFileBean.class)
    @JSMethod(uiThread = false)
    public void saveFile(String params, JSCallback jsCallback) {
        FileSaveManager.getInstance().saveFile(params, jsCallback);
    }

    @Override
    @JSMethod(uiThread = true)
    @APICompat
    public void scanCode(String params, JSCallback jsCallback) {

        // Scanning runs on the UI thread, with the page Context handed to ScanCodeHelper along
        // with the raw params.
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        ScanCodeHelper.getInstance().scanCode(context, params, jsCallback);
    }

    @Override
    @JSMethod
    @APICompat(beanClass = FundNavBarTitle.class)
    public void setNavigationBarTitle(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().setNavigationBarTitle(context, params, jsCallback);
    }

    @Override
    @JSMethod
    @APICompat(beanClass = FundNavBarColorBean.class)
    public void setNavigationBarColor(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().setNavigationBarColor(context, params, jsCallback);
    }

    @Override
    @JSMethod
    @APICompat
    public void showNavigationBarLoading(String params, JSCallback jsCallback) {

        // Showing and hiding the bar loading carry no bean class, and they differ only in the
        // NavBarHelper method reached.
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().showNavigationBarLoading(context, params, jsCallback);
    }

    @Override
    @JSMethod
    @APICompat
    public void hideNavigationBarLoading(String params, JSCallback jsCallback) {

        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().hideNavigationBarLoading(context, params, jsCallback);
    }

    /**
     * Left and right items share FundNavBarItemBean, while setNavigationBar uses
     * FundNavBarItemListBean instead.
     */
    @Override
    @JSMethod
    @APICompat(beanClass = FundNavBarItemBean.class)
    public void setNavigationBarLeftItem(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().setNavigationBarLeftItem(context, params, jsCallback);
    }

    @Override
    @JSMethod
    @APICompat(beanClass = FundNavBarItemBean.class)
    public void setNavigationBarRightItem(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().setNavigationBarRightItem(context, params, jsCallback);
    }

    @Override
    @JSMethod
    @APICompat(beanClass = FundNavBarItemListBean.class)
    public void setNavigationBar(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().setNavigationBar(context, params, jsCallback);
    }

    @Override
    @JSMethod
    @APICompat
    public void registerShare(String params, JSCallback jsCallback) {
        // The current page from WXInstanceHelper, not mWXSDKInstance, picks the share path. A page
        // whose isNoNavButtonType() is true goes to ShareHelper with a Context; any other page
        // goes to ShareExtHelper with the page object itself.
        if (WXInstanceHelper.getInstance().getCurrentPage().isNoNavButtonType()){
            Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
            ShareHelper.getInstance().registerShare(context, params, jsCallback);
        }else{
            ShareExtHelper.getInstance().registerShare(WXInstanceHelper.getInstance().getCurrentPage(), params, jsCallback);
        }


    }

    /**
     * showShare goes to ShareHelper every time, whatever page type registerShare checks.
     */
    @Override
    @JSMethod
    @APICompat
    public void showShare(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        ShareHelper.getInstance().showShare(context, params, jsCallback);
    }

    /**
     * Monitoring data goes to MonitorHelper with the Context, on the main thread by Weex's
     * default.
     */
    @Override
    @APICompat(beanClass = FundReportMonitorPost.class)
    @JSMethod
    public void reportMonitor(String param, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        MonitorHelper.getInstance().reportMonitor(context, param, jsCallback);
    }

    /**
     * getUserInfo and its Sync form need no Context and run on the JS thread. The Sync form
     * returns UserHelper's result directly.
     */
    @Override
    @JSMethod(uiThread = false)
    @APICompat
    public void getUserInfo(String params, JSCallback jsCallback) {
        UserHelper.getInstance().getUserInfo(params, jsCallback);
    }

    @Override
    @JSMethod(uiThread = false)
    @APICompat
    public Object getUserInfoSync(String params) {
        return UserHelper.getInstance().getUserInfoSync(params);
    }

    /**
     * Unlike the other user calls, login runs on the main thread and passes a Context.
     */
    @Override
    @JSMethod
    @APICompat
    public void login(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        UserHelper.getInstance().login(context, params, jsCallback);
    }

    /**
     * Takes no arguments and no callback, so JS gets no result. KeyboardHelper needs only the
     * Context.
     */
    @Override
    @JSMethod
    @APICompat
    public void hideKeyboard() {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        KeyboardHelper.getInstance().hideKeyboard(context);
    }

    /**
     * Reuses FundRouterParamBean from the routing calls, but the work is done by PopPageHelper,
     * not PageRouter.
     */
    @Override
    @JSMethod
    @APICompat(beanClass = FundRouterParamBean.class)
    public void presentPage(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        PopPageHelper.getInstance().presentPage(context, params, jsCallback);
    }

    /**
     * Answers synchronously with a boolean, so it runs on the JS thread. CanIUseHelper needs no
     * Context.
     */
    @Override
    @JSMethod(uiThread = false)
    @APICompat
    public boolean canIUse(String data) {
        return CanIUseHelper.getInstance().canIUse(data);
    }

    /**
     * registerPageTag and navigateBackPageTag share FundBackTagBean, and both go to NavBarHelper
     * rather than PageRouter.
     */
    @Override
    @APICompat(beanClass = FundBackTagBean.class)
    @JSMethod
    public void registerPageTag(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().registerPageTag(context, params, jsCallback);
    }

    @Override
    @APICompat(beanClass = FundBackTagBean.class)
    @JSMethod
    public void navigateBackPageTag(String params, JSCallback jsCallback) {
        Context context = WXInstanceHelper.getInstance().getContext(mWXSDKInstance);
        NavBarHelper.getInstance().navigateBackPageTag(context, params, jsCallback);
    }
}
