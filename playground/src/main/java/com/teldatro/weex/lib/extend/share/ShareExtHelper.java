package com.teldatro.weex.lib.extend.share;

import com.teldatro.weex.lib.bean.share.ShareBean;
import com.teldatro.weex.lib.module.helper.JsReply;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.taobao.weex.bridge.JSCallback;

/**
 * fund.registerShare for pages with the capsule nav buttons: the share goes to the page itself,
 * whose "more" panel (INavMoreAdapter) offers it.
 */
public class ShareExtHelper {
    private static final ShareExtHelper INSTANCE = new ShareExtHelper();

    public static ShareExtHelper getInstance() {
        return INSTANCE;
    }

    public void registerShare(IWxFragment page, String params, JSCallback callback) {
        ShareBean shareBean = JsonUtil.fromJson(params, ShareBean.class);
        if (page == null || page.getFundNavBarSetter() == null || shareBean == null) {
            JsReply.fail(callback, params, "cannot register the share");
            return;
        }
        page.getFundNavBarSetter().setShareBean(shareBean);
        JsReply.success(callback, params, null);
    }
}
