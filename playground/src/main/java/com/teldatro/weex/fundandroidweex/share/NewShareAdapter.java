/*
 * Implements the library's share targets by building one ACTION_SEND intent aimed at each target
 * app's package. share attaches a local image through a FileProvider uri or sends plain text, adds
 * the link, and falls back to the system chooser when the target package has no matching activity.
 */
package com.teldatro.weex.fundandroidweex.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.teldatro.weex.lib.bean.share.ShareBean;
import com.teldatro.weex.lib.extend.share.IFundNewShareAdapter;

import java.io.File;

/**
 * Shares the image (and link) through the target app when it is installed, else through the
 * system's share chooser.
 */
public class NewShareAdapter implements IFundNewShareAdapter {

    private static final String FILE_AUTHORITY = "com.teldatro.weex.fundandroidweex.fileprovider";

    @Override
    public void shareToWeChat(Context context, ShareBean shareBean) {
        share(context, shareBean, "com.tencent.mm");
    }

    @Override
    public void shareToWeChatFriend(Context context, ShareBean shareBean) {
        share(context, shareBean, "com.tencent.mm");
    }

    @Override
    public void shareToSina(Context context, ShareBean shareBean) {
        share(context, shareBean, "com.sina.weibo");
    }

    @Override
    public void shareToQQ(Context context, ShareBean shareBean) {
        share(context, shareBean, "com.tencent.mobileqq");
    }

    private void share(Context context, ShareBean shareBean, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (TextUtils.isEmpty(shareBean.getImageUrl())) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            // The image path is a local file; FileProvider turns it into a content uri under this
            // authority, and the read-permission flag lets the receiving app open it.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FILE_AUTHORITY, new File(shareBean.getImageUrl())));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!TextUtils.isEmpty(shareBean.getUrl())) {
            intent.putExtra(Intent.EXTRA_TEXT, shareBean.getUrl());
        }
        intent.setPackage(targetPackage);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // The package is cleared first so the chooser lists every app that accepts the intent.
            intent.setPackage(null);
            intent = Intent.createChooser(intent, null);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
