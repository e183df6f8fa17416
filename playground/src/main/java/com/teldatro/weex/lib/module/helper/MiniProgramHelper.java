package com.teldatro.weex.lib.module.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.teldatro.weex.lib.bean.mp.RespMiniProgram;
import com.teldatro.weex.lib.bean.router.FundAppIdRouterBean;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.miniprogramupdate.update.util.PageConfigDbUtil;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.activity.SecretDoorActivity;
import com.taobao.weex.bridge.JSCallback;

/**
 * The "mp" module's mini-program management: open one, list and delete the stored ones, open the
 * secret door, and the device id.
 */
public class MiniProgramHelper {

    /**
     * Parameters as for fund.navigateToMiniProgram; nothing is answered.
     */
    public static void open(Context context, String params) {
        PageRouter.getInstance().navigateToMiniProgram(context, params, null);
    }

    /**
     * Answers {datas: JSON list of the release mini programs in use}.
     */
    public static void getAllMiniProgram(JSCallback callback) {
        RespMiniProgram resp = new RespMiniProgram();
        resp.setMiniProgramEntities(MiniProgramDbUtil.getAllMiniProgram());
        JsReply.success(callback, null, resp.createDataMap());
    }

    /**
     * Deletes the stored rows and files of {appId, type} and refreshes that env's page configs.
     */
    public static void deleteMiniProgram(String params, JSCallback callback) {
        FundAppIdRouterBean bean = JsonUtil.fromJson(params, FundAppIdRouterBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getAppId())) {
            JsReply.fail(callback, params, "appId is empty");
            return;
        }
        NewMiniProgramUpdateManager.deleteMiniProgram(bean.getAppId(), bean.getType());
        PageConfigDbUtil.updateSdkPageConfig(bean.getType());
        JsReply.success(callback, params, null);
    }

    public static void openSecretDoor(Context context, String params, JSCallback callback) {
        Intent intent = new Intent(context, SecretDoorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        JsReply.success(callback, params, null);
    }

    /**
     * The device's ANDROID_ID.
     */
    public static Object getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
