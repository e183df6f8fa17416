/*
 * Static entry point for the host app. init copies each adapter from the config into
 * FundRegisterCenter, sets up logging, context and lifecycle tracking, and hands Weex and X5 setup
 * to a background thread. It then configures networking, versions, the database, the gray list,
 * updates, page config, swipe-back and background updates on the calling thread. The start methods
 * put a PAGE_INFO entry, and optionally a navi_params map, into a Bundle and give it to
 * PageRouter. The remaining methods delegate to managers for caching, gray-list state, file names,
 * decryption and the debug panel.
 */
package com.teldatro.weex.lib.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.util.MpDebugToolDelegate;
import com.teldatro.weex.lib.bean.miniUpdate.MiniProgramInitEntity;
import com.teldatro.weex.lib.extend.image.adapter.impl.DefaultImageAdapter;
import com.teldatro.weex.lib.extend.image.adapter.impl.FPWxImageLoadAdapter;
import com.teldatro.weex.lib.extend.init.ExtendInitializer;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.manager.DebugConfigManager;
import com.teldatro.weex.lib.manager.LifecycleCallbackManager;
import com.teldatro.weex.lib.manager.LifecycleHelper;
import com.teldatro.weex.lib.manager.PageDurationManager;
import com.teldatro.weex.lib.miniprogramupdate.database.MiniProgramDbManager;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniUpdateBackstage;
import com.teldatro.weex.lib.miniprogramupdate.update.util.PageConfigDbUtil;
import com.teldatro.weex.lib.module.AudioModule;
import com.teldatro.weex.lib.module.FundModule;
import com.teldatro.weex.lib.module.MiniProgramModule;
import com.teldatro.weex.lib.module.helper.CacheManager;
import com.teldatro.weex.lib.module.helper.FileSaveManager;
import com.teldatro.weex.lib.module.helper.PageRouter;
import com.teldatro.weex.lib.module.helper.SdkVersionManager;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.CryptoUtil;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.lib.view.fragment.swipBackFragment.SwipeBackActivityManager;
import com.teldatro.weex.libutil.log.LogUtil;
import com.teldatro.weex.libutil.thread.ThreadPoolManager;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.WXEnvironment;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 对外提供的接口
 */
public final class FundPlayground {

    /**
     * config and its MiniProgramInitEntity are dereferenced immediately, so neither may be null.
     * The adapters are registered first, so they are already in FundRegisterCenter before any
     * later step here runs.
     */
    public static void init(final Application context, boolean debuggable, final FundPlaygroundConfig config) {
        final MiniProgramInitEntity miniProgramInitEntity = config.getMiniProgramInitEntity();
        FundRegisterCenter.setWxClassName(miniProgramInitEntity.getWxClassName());
        FundRegisterCenter.setChooseImageAdapter(config.getChooseImageAdapter());
        FundRegisterCenter.setHttpAdapter(config.getHttpAdapter());
        FundRegisterCenter.setPreviewImageAdapter(config.getPreviewImageAdapter());
        FundRegisterCenter.setShareAdapter(config.getShareAdapter());
        FundRegisterCenter.setTrackAdapter(config.getTrackAdapter());
        FundRegisterCenter.setRouterAdapter(config.getRouterAdapter());
        FundRegisterCenter.setUserInfoAdapter(config.getUserInfoAdapter());
        FundRegisterCenter.setNetImageLoadAdapter(config.getNetImageLoadAdapter());
        FundRegisterCenter.setNewShareAdapter(config.getNewShareAdapter());
        FundRegisterCenter.setStorageAdapter(config.getStorageAdapter());
        FundRegisterCenter.setMpModalAdapter(config.getModalAdapter());
        FundRegisterCenter.setLocationAdapter(config.getLocationAdapter());
        FundRegisterCenter.setNavMoreAdapter(config.getNavMoreAdapter());
        FundRegisterCenter.setSaveImageAdapter(config.getSaveImageAdapter());
        FundRegisterCenter.setPageTagAdapter(config.getPageTagAdapter());
        FundRegisterCenter.setWebViewAdapter(config.getWebViewAdapter());
        FundRegisterCenter.setExceptionReportAdapter(config.getExceptReportAdapter());
        FundRegisterCenter.setDisableSwipeBack(config.getDisableSwipeBack());
        //日志
        String appName = context.getResources().getString(R.string.app_name);
        // The log name comes from the app_name string resource, and debuggable decides how LogUtil
        // is set up.
        LogUtil.init(appName, debuggable);
        // AppContext is set before the background task is submitted, which lets initTencentX5Core
        // read the context from that thread.
        AppContext.init(context);
        //生命周期监听
        LifecycleCallbackManager.init(context);
        //初始化FundPlaygroundDebug
        MpDebugToolDelegate.init(context);
        //开启线程池,初始化并加载插件、模块
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initWeex(context, config);
                //初始化腾讯webview内核
                initTencentX5Core();
            }
        });
        LifecycleHelper.init();
        initDebugPanel();
        WXEnvironment.sDebugMode = debuggable;
        //网络库
        NetworkClient.setClient(miniProgramInitEntity.getOkHttpClient(), debuggable);
        //SdkVersion配置
        SdkVersionManager.setVersionName(miniProgramInitEntity.getVersionName());
        //小程序文件保存目录设置
        FileSaveManager.getInstance().setSaveDirectory(config.getFileSaveDirectory());
        MiniProgramDbManager.init(context);
        // The gray list is turned on if either the config asks for gray scale or
        // DebugConfigManager already reports it, e.g. config false with a stored true still gives
        // true.
        initUseGrayList(config.isGrayScale() || DebugConfigManager.isGrayList());
        miniProgramUpdate(context, miniProgramInitEntity);
        // The release root directory is prepared after the update manager has been given the
        // version code.
        AppUtil.prepareDirectory(NewMiniProgramUpdateManager.ROOT_DIR_RELEASE);
        /** 更新SDK注册内页 */
        PageConfigDbUtil.updateSdkAllPageConfig();
        PageDurationManager.getInstance().register();
        //小程序右划关闭设置
        SwipeBackActivityManager.init(context);
        ExtendInitializer.init();
        /** 初始化小程序后台更新 */
        MiniUpdateBackstage.getInstance().init();
    }


    /**
     * 重置OkHttpClient
     *
     * @param okHttpClient OkHttpClient实例
     */
    public static void resetOkHttpClient(OkHttpClient okHttpClient, boolean enableHttps) {
        NetworkClient.setClient(okHttpClient, enableHttps);
    }

    /**
     * 小程序升级
     *
     * @param context             context
     * @param miniProgramInitInfo 初始化信息
     */
    private static void miniProgramUpdate(final Context context, MiniProgramInitEntity miniProgramInitInfo) {
        NewMiniProgramUpdateManager.getInstance().init(context, miniProgramInitInfo.getVersionCode());
    }

    /**
     * 初始化腾讯内核
     */
    private static void initTencentX5Core() {
        // onCoreInitFinished does nothing; onViewInitFinished only logs whether the X5 core is in
        // use.
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtil.log("x5_init", isX5Core);
            }
        };
        QbSdk.initX5Environment(AppContext.getContext(), callback);
    }

    /**
     * 初始化WEEX
     *
     * @param application application
     * @param config      初始化数据
     */
    private static void initWeex(Application application, FundPlaygroundConfig config) {
        // Weex image loading uses FPWxImageLoadAdapter, and a DefaultImageAdapter is also passed
        // through the builder's a method.
        InitConfig.Builder builder = new InitConfig.Builder()
                .setImgAdapter(new FPWxImageLoadAdapter())
                .a(new DefaultImageAdapter());
        //配置了WxHttpAdapter时使用它
        if (config != null && config.getWxHttpAdapter() != null) {
            builder.setHttpAdapter(config.getWxHttpAdapter());
        }
        // Modules and plugins are registered only after this call, because registration relies on
        // an initialized engine.
        WXSDKEngine.initialize(application, builder.build());

        // The JS side reaches these modules by the names "fund", "mp" and "audio". A WXException
        // stops the rest of this block and is only printed.
        try {
            // 注册模块
            WXSDKEngine.registerModule("fund", FundModule.class);
            WXSDKEngine.registerModule("mp", MiniProgramModule.class);
            //注册音频模块
            WXSDKEngine.registerModule("audio", AudioModule.class);
            //加载插件
            WeexPluginContainer.loadAll(application);
        } catch (WXException e) {
            e.printStackTrace();
        }

        // This runs whether or not the block above threw, so plugins get loaded even after a
        // failed registration; on success, loadAll is called twice.
        WeexPluginContainer.loadAll(application);

        // BindingX在WXSDKEngine.initialize()之后注册
        try {
            // A failure here is printed and init continues without BindingX.
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前小程序的文件名
     *
     * @param sdkVersionCode 版本code
     * @return 文件名
     */
    public static String getCurrentMPFileName(String sdkVersionCode) {
        // Delegates to AppUtil, which builds the file name from the given version code.
        return AppUtil.getCurrentFileName(sdkVersionCode);
    }

    /**
     * 获取小程序根目录
     *
     * @return 小程序根目录
     */
    public static String getMiniProgramFileName() {
        // Despite the method name, this returns the update manager's root directory.
        return NewMiniProgramUpdateManager.getRootDir();
    }

    /**
     * 清除所有缓存
     */
    public static void clearAllCache() {
        // Uses the context stored by init, so it belongs after init.
        CacheManager.getInstance().clearAll(AppContext.getContext());
    }

    /**
     * 当前是否处于灰度名单
     *
     * @return boolean
     */
    public static boolean isGrayListMode() {
        // Reads the current gray-list state, which setUseGrayList changes and initUseGrayList sets
        // at startup.
        return DebugConfigManager.isGrayList();
    }

    /**
     * 设置灰度名单
     *
     * @param usingGrayList 是否为灰度名单
     */
    public static void setUseGrayList(boolean usingGrayList) {
        DebugConfigManager.setGrayList(usingGrayList);
    }

    /**
     * 初始化灰度名单
     *
     * @param usingGrayList 是否为灰度名单
     */
    private static void initUseGrayList(boolean usingGrayList) {
        // Used only during init; it goes through initGrayList, a separate path from setGrayList.
        DebugConfigManager.initGrayList(usingGrayList);
    }

    /**
     * 跳转weex页面
     *
     * @param context 容器页面
     * @param url     页面地址
     * @param params  传递参数
     */
    public static void startWxActivity(Context context, String url, Object params) {
        // A null context or an empty URL returns silently without opening anything.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The page info is built from the URL alone; the other three arguments are null.
        bundle.putParcelable("PAGE_INFO", AppUtil.createPageInfo(url, null, null, null));
        // navi_params is always present here, and it holds an empty map when params is null or
        // cannot be converted.
        bundle.putSerializable("navi_params", getNaviParamMap(params));
        PageRouter.getInstance().open(context, 0, bundle);
    }

    /**
     * 跳转weex页面
     *
     * @param context     容器页面
     * @param url         页面地址
     * @param requestCode 回调code
     * @param params      传递参数
     */
    public static void startWxActivityForResult(Context context, String url, int requestCode, Object params) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike startWxActivity, any context that is not an Activity makes this do nothing, with
        // no error.
        if (context instanceof Activity) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PAGE_INFO", AppUtil.createPageInfo(url, null, null, null));
            bundle.putSerializable("navi_params", getNaviParamMap(params));
            PageRouter.getInstance().openForResult(context, 0, bundle, requestCode);
        }
    }

    /**
     * Serializes params to JSON, parses it into a JSONObject and converts that to a map. Any
     * failure, including a JSON value that is not an object or toMap returning a map that is not a
     * HashMap, is caught and leaves the empty map. So the result is never null.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> getNaviParamMap(Object params) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (params != null) {
            try {
                String json = JsonUtil.toJson(params);
                JSONObject jsonObject = new JSONObject(json);
                paramsMap = (HashMap<String, Object>) JsonUtil.toMap(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramsMap;
    }

    /**
     * 跳转weex页面
     *
     * @param context 上下文
     * @param url     页面地址
     */
    public static void startWxActivity(Context context, String url) {
        // This overload puts no navi_params key in the bundle at all, rather than an empty map.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAGE_INFO", AppUtil.createPageInfo(url, null, null, null));
        PageRouter.getInstance().open(context, 0, bundle);
    }

    /**
     * 跳转weex页面
     *
     * @param context     上下文
     * @param url         页面地址
     * @param requestCode 回调code
     */
    public static void startWxActivityForResult(Context context, String url, int requestCode) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A context that is not an Activity is ignored here too.
        if (context instanceof Activity) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PAGE_INFO", AppUtil.createPageInfo(url, null, null, null));
            PageRouter.getInstance().openForResult(context, 0, bundle, requestCode);
        }
    }

    /**
     * 小程序解密方法
     */
    public static String decryptMini(String code) {
        // Passes the string straight to CryptoUtil.decrypt and returns its result.
        return CryptoUtil.decrypt(code);
    }

    /**
     * Callback pair for a load result, where a failure carries a string.
     */
    public interface RefreshListener {
        void loadSucc();

        void loadFailed(String str);
    }

    /**
     * 初始化小程序调试面板，默认打开。
     */
    private static void initDebugPanel() {
        // Runs during every init and turns the panel on whatever switch value is saved;
        // openDebugPanel is what applies the saved choice.
        MpDebugToolDelegate.setDebugToolEnabled(true);
    }

    /**
     * 根据保存的调试面板开关，设置是否显示调试面板。
     */
    public static void openDebugPanel() {
        // The panel counts as on when debug_panel_switch has never been saved.
        boolean debug = PreferenceUtil.getBoolean("debug_panel_switch", true);
        MpDebugToolDelegate.setDebugToolEnabled(debug);
        LogUtil.print("@dev: debug = " + debug);
    }

}
