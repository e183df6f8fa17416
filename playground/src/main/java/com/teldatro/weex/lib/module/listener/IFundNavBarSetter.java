/*
 * The typed side of navigation bar control: a page implements these eight operations and receives
 * parsed beans rather than JSON strings. Only the item setters take a JSCallback, so colour,
 * title, loading and share changes have no channel back to JS.
 */
package com.teldatro.weex.lib.module.listener;

import com.teldatro.weex.lib.bean.navbar.FundNavBarColorBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemNewBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarTitle;
import com.teldatro.weex.lib.bean.share.ShareBean;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

/**
 * Navigation bar operations a page offers to the "fund" module (see NavBarHelper).
 */
public interface IFundNavBarSetter {
    void setNavigationBarColor(FundNavBarColorBean fundNavBarColorBean);

    void setNavigationBarTitle(FundNavBarTitle fundNavBarTitle);

    void showNavigationBarLoading(String title);

    void dismissNavigationBarLoading();

    /**
     * The callback comes with the item, so the page can still reply to JS after this call has
     * returned.
     */
    void setNavigationBarLeftItem(FundNavBarItemBean fundNavBarItemBean, JSCallback callback);

    void setNavigationBarRightItem(FundNavBarItemBean fundNavBarItemBean, JSCallback callback);

    void setNavigationBarItems(List<FundNavBarItemNewBean> fundNavBarItemNewBeans, JSCallback callback);

    void setShareBean(ShareBean shareBean);
}
