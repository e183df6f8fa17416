package com.teldatro.weex.lib.module.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.router.FundAppIdRouterBean;
import com.teldatro.weex.lib.bean.router.FundLinkToBean;
import com.teldatro.weex.lib.bean.router.FundRouterBackParamBean;
import com.teldatro.weex.lib.bean.router.FundRouterParamBean;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.activity.FundWxActivityProxy;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.taobao.weex.bridge.JSCallback;

/**
 * Opens mini-program pages: new page activities (open, openForResult, openPage, openUrl,
 * navigateToMiniProgram, reLaunch) and pages inside the calling page activity (navigateTo,
 * redirectTo, navigateBack, switchTab); host app pages go through the host's router adapter.
 */
public class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    private Intent createIntent(Context context, int navType, Bundle bundle) {
        Intent intent = new Intent(context, AppUtil.getPageActivityClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("mini_program_nav_type", navType);
        // The page activity reads it for its enter transition before its proxy exists.
        FundWxActivityProxy.sMpNavType = navType;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Starts the page activity with the bundle (PAGE_INFO, navi_params, ...) as extras; navType
     * 0 is the plain title bar, 1 the capsule nav buttons.
     */
    public void open(Context context, int navType, Bundle bundle) {
        context.startActivity(createIntent(context, navType, bundle));
    }

    public void openForResult(Context context, int navType, Bundle bundle, int requestCode) {
        ((Activity) context).startActivityForResult(createIntent(context, navType, bundle), requestCode);
    }

    public void openPage(Activity activity, Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens a scanned link as a page with the refresh button shown.
     */
    public void openUrl(FragmentActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_refresh", true);
        bundle.putParcelable("PAGE_INFO", AppUtil.createPageInfo(url, null, null, null));
        openPage(activity, AppUtil.getPageActivityClass(), bundle);
    }

    private static IFundWxActivity getWxActivity(Context context) {
        return context instanceof IFundWxActivity ? (IFundWxActivity) context : null;
    }

    private static String getCurrentAppId(IFundWxActivity activity) {
        IMiniProgramPage page = activity.getMiniProgramPage();
        PageInfo pageInfo = page == null ? null : page.getPageInfo();
        return pageInfo == null ? null : pageInfo.getAppID();
    }

    private static FundRouterParamBean parseRoute(IFundWxActivity activity, String param, JSCallback callback) {
        FundRouterParamBean bean = JsonUtil.fromJson(param, FundRouterParamBean.class);
        if (activity == null || bean == null || TextUtils.isEmpty(bean.getUrl())) {
            JsReply.fail(callback, param, activity == null ? "not in a mini-program page" : "url is empty");
            return null;
        }
        return bean;
    }

    /**
     * Pushes the page onto the calling page activity.
     */
    public void navigateTo(Context context, String param, JSCallback callback) {
        IFundWxActivity activity = getWxActivity(context);
        FundRouterParamBean bean = parseRoute(activity, param, callback);
        if (bean != null) {
            activity.startNewWxFragment(bean.getUrl(), getCurrentAppId(activity), null, null);
            JsReply.success(callback, param, null);
        }
    }

    /**
     * Closes the current page and opens the new one in its place.
     */
    public void redirectTo(Context context, String param, JSCallback callback) {
        IFundWxActivity activity = getWxActivity(context);
        FundRouterParamBean bean = parseRoute(activity, param, callback);
        if (bean != null) {
            String appId = getCurrentAppId(activity);
            IMiniProgramPage page = activity.getMiniProgramPage();
            if (page instanceof IWxFragment) {
                activity.closePageTop((IWxFragment) page, true);
            }
            activity.startNewWxFragment(bean.getUrl(), appId, null, null);
            JsReply.success(callback, param, null);
        }
    }

    /**
     * Closes every page of the calling activity and opens the page in a new one.
     */
    public void reLaunch(Context context, String param, JSCallback callback) {
        IFundWxActivity activity = getWxActivity(context);
        FundRouterParamBean bean = parseRoute(activity, param, callback);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PAGE_INFO", AppUtil.createPageInfo(bean.getUrl(), getCurrentAppId(activity), null, null));
            open(context, FundWxActivityProxy.sMpNavType, bundle);
            activity.finish();
            JsReply.success(callback, param, null);
        }
    }

    /**
     * Closes delta pages (default 1; the activity finishes with its last page) and hands params to
     * the page that comes back to the front (its onNavigationBack).
     */
    public void navigateBack(Context context, String param) {
        IFundWxActivity activity = getWxActivity(context);
        if (activity == null) {
            return;
        }
        FundRouterBackParamBean bean = JsonUtil.fromJson(param, FundRouterBackParamBean.class);
        int delta = bean == null || bean.getDelta() < 1 ? 1 : bean.getDelta();
        // The page is given its params before it comes back: it hands them on when it appears.
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        int index = manager.getBackStackEntryCount() - 1 - delta;
        Fragment page = index < 0 ? null : manager.findFragmentByTag(manager.getBackStackEntryAt(index).getName());
        if (bean != null && bean.getParams() != null && page instanceof IMiniProgramPage) {
            ((IMiniProgramPage) page).setBackParams(bean.getParams());
        }
        for (int i = 0; i < delta && !((Activity) context).isFinishing(); i++) {
            activity.popBackStack();
        }
    }

    /**
     * Opens another mini program (its first page, or path) in a new page activity with the capsule
     * nav buttons; extraData reaches the page as its parameters.
     */
    public void navigateToMiniProgram(Context context, String param, JSCallback callback) {
        FundAppIdRouterBean bean = JsonUtil.fromJson(param, FundAppIdRouterBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getAppId())) {
            JsReply.fail(callback, param, "appId is empty");
            return;
        }
        String url = "weex/" + bean.getAppId() + (TextUtils.isEmpty(bean.getPath()) ? "" : "/" + bean.getPath());
        PageInfo pageInfo = AppUtil.createPageInfo(url, bean.getAppId(), null, null);
        pageInfo.setType(bean.getType());
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAGE_INFO", pageInfo);
        if (bean.getExtraData() != null) {
            bundle.putSerializable("navi_params", bean.getExtraData());
        }
        open(context, 1, bundle);
        JsReply.success(callback, param, null);
    }

    /**
     * Hands a FundLinkToBean to the host's router adapter; closeMp also closes the mini program.
     */
    public void navigateToApp(Context context, String param, JSCallback callback) {
        FundLinkToBean bean = JsonUtil.fromJson(param, FundLinkToBean.class);
        if (bean == null || FundRegisterCenter.getRouterAdapter() == null) {
            JsReply.fail(callback, param, bean == null ? "invalid parameters" : "no router adapter");
            return;
        }
        FundRegisterCenter.getRouterAdapter().navigateToApp(context, bean, callback);
        if (bean.isCloseMp() && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Like navigateToApp, and the mini program is always closed.
     */
    public void redirectToApp(Context context, String param, JSCallback callback) {
        navigateToApp(context, param, callback);
        if (context instanceof Activity && FundRegisterCenter.getRouterAdapter() != null) {
            ((Activity) context).finish();
        }
    }

    /**
     * Selects the tab of url in the current page, or opens it when the page has no tab bar.
     */
    public void switchTab(Context context, String param, JSCallback callback) {
        IFundWxActivity activity = getWxActivity(context);
        FundRouterParamBean bean = parseRoute(activity, param, callback);
        if (bean != null) {
            activity.startTabFragment(bean.getUrl(), getCurrentAppId(activity), null, null);
            JsReply.success(callback, param, null);
        }
    }
}
