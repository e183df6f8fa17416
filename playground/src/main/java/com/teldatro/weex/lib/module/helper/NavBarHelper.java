/*
 * Applies navigation bar changes to the current mini-program page of the calling activity, reached
 * through IMiniProgramPageHolder and the page's IFundNavBarSetter. It also records page tags and
 * later closes back to a tagged page. getSetter centralises the failure reply, so each public
 * method only acts when it returns non-null. Title, color and loading calls answer at once. Item
 * calls hand their callback to the setter instead, and it answers on clicks.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;
import android.text.TextUtils;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.navbar.FundNavBarColorBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemListBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarTitle;
import com.teldatro.weex.lib.bean.router.FundBackTagBean;
import com.teldatro.weex.lib.module.listener.IFundNavBarSetter;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.taobao.weex.bridge.JSCallback;

/**
 * The navigation bar calls of the "fund" module, applied to the calling activity's current page,
 * and the page tags behind fund.navigateBackPageTag. Item callbacks are kept for the items' clicks
 * and are not answered here.
 */
public class NavBarHelper {
    private static final NavBarHelper INSTANCE = new NavBarHelper();

    public static NavBarHelper getInstance() {
        return INSTANCE;
    }

    private static IMiniProgramPage getPage(Context context) {
        // A context that does not hold a mini-program page gives null, which every caller treats
        // as a failure.
        return context instanceof IMiniProgramPageHolder ? ((IMiniProgramPageHolder) context).getMiniProgramPage() : null;
    }

    /**
     * Answers an error and returns null when the page or the parameters are missing.
     */
    private static IFundNavBarSetter getSetter(Context context, Object bean, String params, JSCallback callback) {
        IMiniProgramPage page = getPage(context);
        IFundNavBarSetter setter = page == null ? null : page.getFundNavBarSetter();
        // A missing navigation bar is reported before bad parameters, so "invalid parameters"
        // means the page was fine.
        if (setter == null || bean == null) {
            JsReply.fail(callback, params, setter == null ? "page has no navigation bar" : "invalid parameters");
            return null;
        }
        return setter;
    }

    public void setNavigationBarTitle(Context context, String params, JSCallback callback) {
        FundNavBarTitle bean = JsonUtil.fromJson(params, FundNavBarTitle.class);
        IFundNavBarSetter setter = getSetter(context, bean, params, callback);
        if (setter != null) {
            setter.setNavigationBarTitle(bean);
            JsReply.success(callback, params, null);
        }
    }

    public void setNavigationBarColor(Context context, String params, JSCallback callback) {
        FundNavBarColorBean bean = JsonUtil.fromJson(params, FundNavBarColorBean.class);
        IFundNavBarSetter setter = getSetter(context, bean, params, callback);
        if (setter != null) {
            setter.setNavigationBarColor(bean);
            JsReply.success(callback, params, null);
        }
    }

    /**
     * The loading title is the "title" of the parameters.
     */
    public void showNavigationBarLoading(Context context, String params, JSCallback callback) {
        FundNavBarTitle bean = JsonUtil.fromJson(params, FundNavBarTitle.class);
        // The raw params string is passed as the bean, so only a missing bar fails here. An
        // unparsable or title-less call shows loading with a null title.
        IFundNavBarSetter setter = getSetter(context, params, params, callback);
        if (setter != null) {
            setter.showNavigationBarLoading(bean == null ? null : bean.getTitle());
            JsReply.success(callback, params, null);
        }
    }

    public void hideNavigationBarLoading(Context context, String params, JSCallback callback) {
        // A non-null placeholder stands in for the bean, since hiding needs no parameters.
        IFundNavBarSetter setter = getSetter(context, "", params, callback);
        if (setter != null) {
            setter.dismissNavigationBarLoading();
            JsReply.success(callback, params, null);
        }
    }

    public void setNavigationBarLeftItem(Context context, String params, JSCallback callback) {
        FundNavBarItemBean bean = JsonUtil.fromJson(params, FundNavBarItemBean.class);
        IFundNavBarSetter setter = getSetter(context, bean, params, callback);
        if (setter != null) {
            // No reply is sent here; the callback goes to the setter, which answers on the item's
            // clicks.
            setter.setNavigationBarLeftItem(bean, callback);
        }
    }

    public void setNavigationBarRightItem(Context context, String params, JSCallback callback) {
        FundNavBarItemBean bean = JsonUtil.fromJson(params, FundNavBarItemBean.class);
        IFundNavBarSetter setter = getSetter(context, bean, params, callback);
        if (setter != null) {
            setter.setNavigationBarRightItem(bean, callback);
        }
    }

    public void setNavigationBar(Context context, String params, JSCallback callback) {
        FundNavBarItemListBean bean = JsonUtil.fromJson(params, FundNavBarItemListBean.class);
        // The list, not the bean, is checked, so a missing list fails as invalid parameters and
        // bean.getList() below is known non-null.
        IFundNavBarSetter setter = getSetter(context, bean == null ? null : bean.getList(), params, callback);
        if (setter != null) {
            setter.setNavigationBarItems(bean.getList(), callback);
        }
    }

    /**
     * Tags the calling page so that navigateBackPageTag can return to it.
     */
    public void registerPageTag(Context context, String params, JSCallback callback) {
        FundBackTagBean bean = JsonUtil.fromJson(params, FundBackTagBean.class);
        IMiniProgramPage page = getPage(context);
        if (page == null || bean == null || TextUtils.isEmpty(bean.getTag())) {
            JsReply.fail(callback, params, "cannot tag the page");
            return;
        }
        // Only fragment pages keep the tag on themselves, but every page is registered with the
        // tag adapter.
        if (page instanceof IWxFragment) {
            ((IWxFragment) page).setPageTag(bean.getTag());
        }
        // A second page registered under the same tag is handed to the adapter too, and what the
        // adapter keeps then depends on it.
        FundRegisterCenter.getPageTagAdapter().registerPageTag(bean.getTag(), page);
        JsReply.success(callback, params, null);
    }

    /**
     * Closes the pages above the tagged one and hands it params (its onNavigationBack).
     */
    public void navigateBackPageTag(Context context, String params, JSCallback callback) {
        FundBackTagBean bean = JsonUtil.fromJson(params, FundBackTagBean.class);
        IMiniProgramPage page = bean == null ? null : FundRegisterCenter.getPageTagAdapter().getPageByTag(bean.getTag());
        // Both the activity and the found page must be of the fragment kinds, so an unknown tag, a
        // null bean or a non-fragment page all fail the same way.
        if (!(context instanceof IFundWxActivity) || !(page instanceof IWxFragment)) {
            JsReply.fail(callback, params, "no page with this tag");
            return;
        }
        ((IFundWxActivity) context).closePageTop((IWxFragment) page, false);
        // Back params are set after the pages above are closed. When none are given, the page
        // keeps whatever it already had.
        if (bean.getParams() != null) {
            page.setBackParams(bean.getParams());
        }
        JsReply.success(callback, params, null);
    }
}
