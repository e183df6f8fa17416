/*
 * Drives a Weex page for its holder. render() creates a WXSDKInstance when none exists, merges
 * navigation and URL query parameters into a JSON payload, and renders either by URL for http
 * paths or from file content loaded through WeexFileUtil. The instance then calls back into this
 * class, which attaches its root view to the holder's container and forwards ready, show, hide and
 * unload events through WeexInstanceHelper. mInstanceIds tells a first render apart from later
 * appearances. refreshPage tears the instance down and builds a fresh one.
 */
package com.teldatro.weex.lib.view.renderer;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.manager.LifecycleCallbackManager;
import com.teldatro.weex.lib.module.lifecycle.WeexInstanceHelper;
import com.teldatro.weex.lib.reload.HotReloadEvent;
import com.teldatro.weex.lib.reload.HotReloadManager;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.util.WeexFileUtil;
import com.teldatro.weex.lib.view.fragment.BasePageRenderer;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * weex页面渲染
 */
public class MpWeexRenderer extends BasePageRenderer implements
        WeexFileUtil.WeexFileListener, IWXRenderListener, WXSDKInstance.NestedInstanceInterceptor,
        WXSDKInstance.OnInstanceVisibleListener {
    private Handler mHandler;

    /**
     * 存放参数的部分
     */
    private Map<String, Object> mParams = new HashMap<>();

    /**
     * Sent to the page from onAppear when the appearance is not a return from background;
     * setBackParams replaces it as a whole.
     */
    private Map<String, Object> mBackParams = new HashMap<>();

    /**
     * Null before the first render and after destroyWeexInstance until renderPage creates the next
     * one; every use is null-checked.
     */
    private WXSDKInstance mWXSDKInstance;

    private FragmentActivity mActivity;

    /**
     * Ids of instances whose onRenderSuccess has fired. It ensures ready is sent once per instance
     * and decides whether show comes from onViewCreated or from onAppear.
     */
    private List<String> mInstanceIds =  new ArrayList<>();

    /**
     * With hotReload, each message for this page's URL calls refreshPage. getPageUrl runs here, so
     * getPageInfo() must already return non-null page info during construction.
     */
    public MpWeexRenderer(FragmentActivity activity, MpRendererHolder holder, boolean hotReload) {
        super(holder);
        mActivity = activity;
        mHandler = new Handler();
        if (hotReload) {
            HotReloadManager.getInstance().register(getPageUrl(), new HotReloadEvent.HotReloadListener() {
                @Override
                public void onMessage() {
                    refreshPage();
                }

                @Override
                public void onClosed() {

                }
            });
        }
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    public void setBackParams(Map<String, Object> backParams) {
        mBackParams = backParams;
    }

    @Override
    public void render() {
        renderPage();
    }

    /**
     * Sends unload and then onActivityDestroy, but unlike refreshPage it does not call
     * destroyWeexInstance. The listeners stay registered and the field keeps the instance.
     */
    @Override
    public void destroy() {
        if (mWXSDKInstance != null) {
            mInstanceIds.remove(mWXSDKInstance.getInstanceId());
            WeexInstanceHelper.sendPageUnload(mWXSDKInstance);
            mWXSDKInstance.onActivityDestroy();
        }
    }

    /**
     * The old id is dropped and unload sent before teardown. The field becomes null, so renderPage
     * builds a new instance that again sends show from onViewCreated and ready from
     * onRenderSuccess.
     */
    @Override
    public void refreshPage() {
        if (mWXSDKInstance != null) {
            mInstanceIds.remove(mWXSDKInstance.getInstanceId());
            WeexInstanceHelper.sendPageUnload(mWXSDKInstance);
        }
        destroyWeexInstance();
        renderPage();
    }

    @Override
    public void onStop() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }


    /**
     * Listeners are cleared before destroy so the dying instance stops calling back into this
     * renderer. Nulling the field is what makes the next renderPage create a new instance.
     */
    private void destroyWeexInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.removeOnInstanceVisibleListener(this);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    /**
     * 加载wx页面.
     */
    private void renderPage() {
        // An existing instance is reused; a new one is created only when the field is null, that
        // is on first render or after destroyWeexInstance.
        if (mWXSDKInstance == null) {
            mWXSDKInstance = new WXSDKInstance(mActivity);
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.setNestedInstanceInterceptor(this);//子weex实例拦截
            mWXSDKInstance.addOnInstanceVisibleListener(this);
        }
        load();
    }


    /**
     * 页面加载，判断本地加载和网络加载
     */
    private void load() {
        // getPageUrl has already returned a non-empty http path unchanged or converted anything
        // else with AppUtil.toLocalPath, so a converted local path takes the file branch.
        if (WeexFileUtil.isHttpUrl(getPageUrl())) {
            loadFromUrl();
        } else {
            loadFromLocal();
        }
    }


    /**
     * 从url加载wx文件
     */
    private void loadFromUrl() {
        String url = getPageUrl();
        // An empty URL renders nothing, and the holder gets no callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // getWxParams also fills mParams, which onViewCreated later sends to the page.
        String wxParams = getWxParams(url);
        mWXSDKInstance.renderByUrl(getPageName(), url,
                getOptions(url), wxParams, WXRenderStrategy.APPEND_ASYNC);
    }

    private String getPageName() {
        return mActivity.getLocalClassName();
    }

    private HashMap<String, Object> getOptions(String url) {
        HashMap<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        return options;
    }

    private String getWxParams(String url) {
        HashMap<String, Object> naviParams = null;
        if (mMpRendererHolder != null) {
            naviParams = mMpRendererHolder.getNaviParams();
        }
        if (naviParams != null && naviParams.size() > 0) {
            mParams.putAll(naviParams);
        }
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            final Pattern param = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
            Matcher matcher = param.matcher(url);
            while (matcher.find()) {
                mParams.put(matcher.group(2),
                        matcher.group(3));
            }
        }

        if (mParams == null || mParams.size() == 0)
            return null;
        else {
            return JsonUtil.toJson(mParams);
        }
    }

    /**
     * 从本地加载wx文件
     */
    private void loadFromLocal() {
        // The query string is cut from the file path, but the full url still feeds getWxParams and
        // bundleUrl. For example, "pages/a.js?id=3" loads "pages/a.js" and passes {"id":"3"}.
        String url = getPageUrl();
        String path = url;
        if (url.contains("?")) {
            int index = url.indexOf("?");
            path = url.substring(0, index);
        }
        String wxParams = getWxParams(url);
        // This renderer is passed as the listener, so a missing or loaded file is reported to the
        // holder through the two callbacks below, while the returned content is rendered right
        // away.
        String file = WeexFileUtil.loadFile(path, this);
        mWXSDKInstance.render(getPageName(), file,
                getOptions(url), wxParams, WXRenderStrategy.APPEND_ASYNC);

    }

    private String getPageUrl() {
        String url;
        if (!TextUtils.isEmpty(getPageInfo().getLoadJsPath()) && WeexFileUtil.isHttpUrl(getPageInfo().getLoadJsPath())) {
            url = getPageInfo().getLoadJsPath();
        } else {
            url = AppUtil.toLocalPath(getPageInfo().getLoadJsPath());
        }
        return url;
    }

    //region 文件加载监听
    @Override
    public void onWeexFileNotFound() {
        if (mMpRendererHolder != null) {
            mMpRendererHolder.onLoadFileError();
        }
        // A new Throwable is created only to capture the current stack for the report.
        FundRegisterCenter.getExceptReportAdapter().onMpException("文件加载失败", Log.getStackTraceString(new Throwable()));
    }

    @Override
    public void onWeexFileLoadComplete() {
        if (mMpRendererHolder != null) {
            mMpRendererHolder.onLoadFileComplete();
        }
    }

    //endregion

    /**
     * weex的回调处理
     */
    //region

    @Override
    public void onViewCreated(WXSDKInstance wxInstance, final View view) {

            // Params are sent on every view creation. Show is sent here only while this instance
            // has no recorded success, so the first show comes from here and later ones from
            // onAppear.
            if (mWXSDKInstance != null) {
                WeexInstanceHelper.sendPageParams(mWXSDKInstance, mParams);
                if (!mInstanceIds.contains(mWXSDKInstance.getInstanceId())) {
                    WeexInstanceHelper.sendPageShow(mWXSDKInstance);
                }
            }
            if (getContainer() != null) {
                // Clearing first means a refresh replaces the previous root view rather than
                // stacking a second one in the container.
                getContainer().removeAllViews();
                getContainer().addView(view);
            }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxInstance, int width,
                                int height) {
        // The first success for an instance id sends ready and records the id. The holder's
        // onRenderSuccess is still called on every success.
        if (!mInstanceIds.contains(wxInstance.getInstanceId())) {
            WeexInstanceHelper.sendPageReady(mWXSDKInstance);
            mInstanceIds.add(wxInstance.getInstanceId());
        }
        if (mMpRendererHolder != null) {
            mMpRendererHolder.onRenderSuccess();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxInstance, int width,
                                 int height) {
    }

    @Override
    public void onException(WXSDKInstance wxInstance, String errCode,
                            String msg) {

        // errCode is passed as the log tag and msg as the message.
        LogUtil.i(errCode, msg);
        if (mMpRendererHolder != null) {
            mMpRendererHolder.onRenderError();
        }
        FundRegisterCenter.getExceptReportAdapter().onMpException("weex sdk渲染失败" + msg, Log.getStackTraceString(new Throwable()));

    }

    /**
     * 当view可见时触发
     */
    @Override
    public void onAppear() {
        if (mMpRendererHolder != null) {
            mMpRendererHolder.onViewAppear();
        }
        // Only instances that have already rendered successfully send show here, which avoids a
        // second show alongside the one onViewCreated sent.
        if (mWXSDKInstance != null && mInstanceIds.contains(mWXSDKInstance.getInstanceId())) {
            WeexInstanceHelper.sendPageShow(mWXSDKInstance);
            //不是从后台返回来的时候触发
            if (!LifecycleCallbackManager.getInstance().consumeForegroundFlag()) {
                // mBackParams is sent as is on each such appearance; sending does not clear it.
                WeexInstanceHelper.sendBackParams(mWXSDKInstance, mBackParams);
            }
        }
    }

    @Override
    public void onDisappear() {
        // Hide is sent for any current instance, whether or not it has finished rendering.
        if (mWXSDKInstance != null) {
            WeexInstanceHelper.sendPageHide(mWXSDKInstance);
        }
    }

    /**
     * 创建嵌套weex实例时的回调
     */
    @Override
    public void onCreateNestInstance(WXSDKInstance instance,
                                     NestedContainer container) {
    }

    //endregion
}
