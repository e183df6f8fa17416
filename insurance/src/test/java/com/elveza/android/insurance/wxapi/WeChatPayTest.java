/*
 * Drives a page's WeChat pay request end to end without WeChat: the page asks through an
 * emloanapp: URL caught by the WebView client, then the pay entry activity receives responses the
 * way the SDK would deliver them. A response that is not a pay result is ignored; a pay result
 * shows a toast, closes the entry screen and calls the page function named in jsString with the
 * error code.
 */
package com.elveza.android.insurance.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.em.eminsurance.R;
import com.em.eminsurance.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** WeChat pay from a page: the pay result WeChat hands back reaches the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {

    @Test
    public void payResultReachesPageCallbackAndToast() {
        ActivityController<WebViewActivity> container = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://h5.example/order")).setup();
        // The page's WebView is the first child of web_container.
        WebView webView = (WebView) ((ViewGroup) container.get().findViewById(R.id.web_container)).getChildAt(0);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "emloanapp:wechatPayReq({\"nonceStr\":\"n1\","
                + "\"prepayId\":\"wx2017\",\"sign\":\"C380BEC2\",\"timeStamp\":\"1700000000\",\"jsString\":\"onPaid\"})");

        // WeChat, which is absent here, answers by starting the pay entry screen; the SDK hands it the response.
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
        // A share response, not a pay result: the entry screen stays open and the page gets no
        // call, its last URL still the order page.
        entry.get().onResp(new SendMessageToWX.Resp());
        assertFalse(entry.get().isFinishing());
        assertEquals("https://h5.example/order", shadowOf(webView).getLastLoadedUrl());

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.get().onResp(resp);
        // Runs whatever the response posted to the main looper before the toast and the page are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.get().isFinishing());
        // ERR_USER_CANCEL is -2, so onPaid is called with -2.
        assertEquals("javascript:onPaid(-2)", shadowOf(webView).getLastLoadedUrl());
        container.pause().stop().destroy();
    }
}
