/*
 * Stores a page's share settings on its nav bar setter and, for showShare, also opens the host's
 * share panel. Both paths go through setShareBean, which parses a ShareBean from the JSON
 * parameters and needs the context to hold a current page with a nav bar setter.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.share.ShareBean;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;
import com.taobao.weex.bridge.JSCallback;

/**
 * fund.registerShare sets what the calling page shares (a ShareBean from the parameters);
 * fund.showShare also opens the host's share panel.
 */
public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    private static boolean setShareBean(Context context, String params) {
        // Only a context that implements IMiniProgramPageHolder has a current page; any other
        // context makes this return false.
        IMiniProgramPage page = context instanceof IMiniProgramPageHolder ? ((IMiniProgramPageHolder) context).getMiniProgramPage() : null;
        ShareBean shareBean = JsonUtil.fromJson(params, ShareBean.class);
        if (page == null || page.getFundNavBarSetter() == null || shareBean == null) {
            return false;
        }
        page.getFundNavBarSetter().setShareBean(shareBean);
        return true;
    }

    public void registerShare(Context context, String params, JSCallback callback) {
        if (setShareBean(context, params)) {
            JsReply.success(callback, params, null);
        } else {
            JsReply.fail(callback, params, "cannot register the share");
        }
    }

    public void showShare(Context context, String params, JSCallback callback) {
        // Only the adapter and the activity type are checked; the result of setShareBean is not,
        // so the panel opens even when the parameters or page are missing, with whatever share
        // settings the page already had.
        if (FundRegisterCenter.getShareAdapter() == null || !(context instanceof FragmentActivity)) {
            JsReply.fail(callback, params, "no share adapter");
            return;
        }
        setShareBean(context, params);
        FundRegisterCenter.getShareAdapter().showDefaultSetting((FragmentActivity) context);
        JsReply.success(callback, params, null);
    }
}
