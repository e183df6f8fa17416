/*
 * Receives the outcome of a WeChat payment. The activity hands its launching intent to the WeChat
 * SDK, which calls back onResp. There the result code is posted on the default EventBus, shown as
 * a toast, and the screen is closed.
 */
package com.elveza.android.insurance.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.em.eminsurance.bean.WePayMessageWrap;
import com.em.eminsurance.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onNewIntent, which can only run after onCreate, finds api already
        // set.
        api = WXAPIFactory.createWXAPI(this, WXShare.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new payment result
        // rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }


    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are handled here; a response of any other type leaves the activity
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Posted before the switch, so subscribers get every pay code as a string, for example
            // "-2" on cancel, including codes that get no toast.
            EventBus.getDefault().post(WePayMessageWrap.getInstance(resp.errCode+""));
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.show(this,"支付成功");
                    Log.d(TAG, "onResp: resp.errCode = 0   支付成功");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtil.show(this,"支付失败");
                    Log.d(TAG, "onResp: resp.errCode = -1  支付错误");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show(this,"取消支付");
                    Log.d(TAG, "onResp: resp.errCode = -2  用户取消");
                    break;

            }
            finish();
        }
    }

}
