/*
 * Starts a WeChat payment from prepay parameters held in a WxPayBean: the constructor creates and
 * registers the SDK handle under WXShare.APP_ID, and startWechatPay fills a PayReq with that app
 * id and the bean's prepay id, nonce, timestamp and signature, then hands it to the SDK.
 */
package com.em.eminsurance.util;

import android.app.Activity;

import com.elveza.android.insurance.wxapi.WXShare;
import com.em.eminsurance.bean.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调起微信支付。用与WXPayEntryActivity相同的APP_ID，支付结果才会回到该页面。
 */
public class WePayUtil {
    /**
     * 商户号：H5只下发预支付参数，代码中没有商户号，这里是占位值
     */
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    private final IWXAPI api;

    public WePayUtil(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, WXShare.APP_ID);
        api.registerApp(WXShare.APP_ID);
    }

    public void startWechatPay(WxPayBean bean) {
        PayReq req = new PayReq();
        req.appId = WXShare.APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = bean.getPrepayid();
        // Fixed package literal of a WeChat app pay request; unlike the fields around it, it does
        // not come from the bean.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }
}
