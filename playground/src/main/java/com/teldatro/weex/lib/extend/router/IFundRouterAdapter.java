package com.teldatro.weex.lib.extend.router;

import android.content.Context;

import com.teldatro.weex.lib.bean.router.FundLinkToBean;
import com.taobao.weex.bridge.JSCallback;

/**
 * Opens the host app's own pages (fund.navigateToApp / redirectToApp). The callback may be null.
 */
public interface IFundRouterAdapter {
    void navigateToApp(Context context, FundLinkToBean linkToBean, JSCallback callback);
}
