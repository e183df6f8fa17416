/*
 * Wraps the WeChat SDK to share an image or a web page to the moments timeline or to a single
 * chat. The constructor creates the API handle, register announces the app id, and unregister
 * releases it. Each share method builds a media message with a thumbnail byte array, tags it with
 * a time-based transaction id and sends it through the same handle.
 */
package com.elveza.android.insurance.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elveza.android.insurance.R;
import com.em.eminsurance.callback.OnWXResponseListener;
import com.em.eminsurance.util.SystemUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享检测类
 */
public class WXShare {

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    private final IWXAPI api;
    private final Context context;
    private OnWXResponseListener listener;

    public WXShare(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, APP_ID);
        this.context = context;
    }

    public WXShare register() {
        // Returns this so that callers can chain construction and registration.
        this.api.registerApp(APP_ID);
        return this;
    }

    public void unregister() {
        // Failures while unregistering are printed and swallowed, so teardown code carries on.
        try {
            this.api.unregisterApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     *
     * @param type 分享类型 0:微信朋友圈 其他:微信好友
     * @param bmp  图片
     */
    public void shareToWXImage(int type, Bitmap bmp) {
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject imgObj = new WXImageObject(bmp);
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 120, 200, true);
        // The source bitmap is recycled here, so the caller must not draw or reuse bmp after
        // passing it in.
        bmp.recycle();
        msg.thumbData = SystemUtil.Bitmap2Bytes(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Type 0 selects the timeline; any other value, such as 1 or -1, sends to a chat.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网页
     *
     * @param url      分享链接
     * @param title    分享标题
     * @param content  分享内容
     * @param type     分享到朋友圈:0  分享到朋友:其他
     * @param bitmap   图片
     */
    public void share(Context activity, String url, String title, String content, int type, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // Without a supplied bitmap, the app's f_icon drawable is decoded as the thumbnail; a
        // supplied bitmap is converted as is, without scaling.
        if (null == bitmap) {
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.f_icon);
            msg.thumbData = SystemUtil.Bitmap2Bytes(thumb);
        } else {
            msg.thumbData = SystemUtil.Bitmap2Bytes(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public IWXAPI getApi() {
        return api;
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so "img" at time 1000 gives "img1000";
        // a null type yields just the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
}
