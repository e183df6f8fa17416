package com.teldatro.weex.lib.extend.share;

import android.content.Context;

import com.teldatro.weex.lib.bean.share.ShareBean;

/**
 * Sharing to the social apps, supplied by the host.
 */
public interface IFundNewShareAdapter {
    void shareToWeChat(Context context, ShareBean shareBean);

    void shareToWeChatFriend(Context context, ShareBean shareBean);

    void shareToSina(Context context, ShareBean shareBean);

    void shareToQQ(Context context, ShareBean shareBean);
}
