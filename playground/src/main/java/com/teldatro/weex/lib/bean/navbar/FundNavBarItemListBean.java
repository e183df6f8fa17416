package com.teldatro.weex.lib.bean.navbar;

import java.util.List;

/**
 * Parameters of fund.setNavigationBar: the items of both sides.
 */
public class FundNavBarItemListBean {
    private List<FundNavBarItemNewBean> list;

    public List<FundNavBarItemNewBean> getList() {
        return list;
    }
}
