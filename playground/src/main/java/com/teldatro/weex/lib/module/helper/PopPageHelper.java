/*
 * Opens a page of the current mini program as a pop-up over the calling page activity and answers
 * the script once the request is handed to that activity.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;
import android.text.TextUtils;

import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.router.FundRouterParamBean;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.taobao.weex.bridge.JSCallback;

/**
 * fund.presentPage: shows a page of the current mini program as a pop-up over the calling page.
 */
public class PopPageHelper {
    private static final PopPageHelper INSTANCE = new PopPageHelper();

    public static PopPageHelper getInstance() {
        return INSTANCE;
    }

    public void presentPage(Context context, String params, JSCallback callback) {
        FundRouterParamBean bean = JsonUtil.fromJson(params, FundRouterParamBean.class);
        // Fails when the caller is not a page activity, the JSON does not parse, or url is empty.
        if (!(context instanceof IFundWxActivity) || bean == null || TextUtils.isEmpty(bean.getUrl())) {
            JsReply.fail(callback, params, "cannot present the page");
            return;
        }
        IFundWxActivity activity = (IFundWxActivity) context;
        IMiniProgramPage page = activity.getMiniProgramPage();
        // The pop-up takes the current page's app id; with no current page or no page info it gets
        // null.
        PageInfo pageInfo = page == null ? null : page.getPageInfo();
        activity.presentNewFragment(bean.getUrl(), pageInfo == null ? null : pageInfo.getAppID(), null, null);
        JsReply.success(callback, params, null);
    }
}
