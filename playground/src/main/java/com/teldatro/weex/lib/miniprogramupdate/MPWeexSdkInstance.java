/*
 * A Weex SDK instance that also carries the PageInfo it was created with, so any holder of the
 * instance can read that page back.
 */
package com.teldatro.weex.lib.miniprogramupdate;

import android.content.Context;

import com.teldatro.weex.lib.bean.page.PageInfo;
import com.taobao.weex.WXSDKInstance;

public class MPWeexSdkInstance extends WXSDKInstance {

    private PageInfo mPageInfo;

    public MPWeexSdkInstance(Context context, PageInfo pageInfo) {
        super(context);
        this.mPageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

}
