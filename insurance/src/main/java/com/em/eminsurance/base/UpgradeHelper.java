/*
 * Asks the server for the supported app version when a screen starts, then either prompts for an
 * update or shows a promotional image. The request carries the platform, an environment value and
 * signed parameters. On success, the JSON "data" object is parsed, its whitelist is handed to
 * NetworkUtils, and its dotted version string is turned into an integer by getCurrentVersion. That
 * integer is compared with the installed version code: a higher server version flagged as
 * mandatory shows an update dialog that closes the calling activity, and any other case may load
 * an image into the loading view. A parse failure at any step stops the rest of the handling
 * without showing anything.
 */
package com.em.eminsurance.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.em.eminsurance.MainApplication;
import com.em.eminsurance.R;
import com.em.eminsurance.util.NetworkUtils;
import com.em.eminsurance.util.SignUtil;
import com.em.eminsurance.util.VersionUtil;
import com.em.eminsurance.view.IosDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeHelper {
    /**
     * This is the isMustUpdate value that, together with a newer server version, triggers the
     * update dialog.
     */
    static final String ShouldUpdate = "1";
    //解析版本号
    private static int getCurrentVersion(String versionNo) {
        // This stays 0 when parsing fails, so a bad version string never counts as newer than the
        // installed build.
        int versionCode = 0;
        try {
            // The dots are removed and the digits read as one number; for example, "2.1.0" becomes
            // "210" and then 210.
            String versionNoStr = versionNo.replaceAll("\\.", "");
            // A non-numeric remainder, or a null versionNo, throws here and is caught below,
            // leaving the result at 0.
            versionCode = Integer.parseInt(versionNoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    //检查APP版本号
    public static void requestVersionCode(final Context context) {
        //提示框
        final Activity activity = (Activity) context;
        // The context must be an Activity, or the cast just above throws. The view is looked up
        // now and filled later in the success callback if an image is shown.
        final ImageView loadingImageView = (ImageView) activity.findViewById(R.id.loading_activity_imageView);
        new IosDialog(activity)
                .tipBuilder();
        Map<String, String> map = new HashMap<>();
        map.put("appType", "android");
        map.put("environ", NetworkUtils.getInterface0(context));
        // The request is tagged with the context, and the map built above supplies its parameters.
        GetRequest<String> getRequest = OkGo.<String>get(ServiceAPI.LookbackUrl+ "/versionSupport").tag(context);
        // The map is passed through SignUtil.getParams, and the result replaces the request's
        // parameters.
        getRequest = getRequest.params(SignUtil.getParams(context, map, true));
        getRequest
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("HomeFragment", response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A body without a "data" object throws here; the catch at the end
                            // then skips all further handling.
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            //若版本号为空则返回值为0
                            final int versionCode = getCurrentVersion(dataObject.optString("versionNo", "0"));
                            // This keeps the raw string for display; if the field is missing,
                            // optString gives "".
                            final String versionStr = dataObject.optString("versionNo");
                            String isShowActivity = dataObject.optString("isShowActivity","");//后台返回：是否显示活动图，0展示
                            String activityUrl = dataObject.optString("activityUrl","");//后台返回：活动图地址
                            String isMustUpdate = dataObject.optString("isMustUpdate", "");


                            ArrayList<String> whiteList=new ArrayList<String>();

                            // This runs before the version check, so a missing "whiteList" array
                            // throws and skips both the update dialog and the image.
                            JSONArray jsonArray=dataObject.getJSONArray("whiteList");
                            for(int i=0;i<jsonArray.length();i++){
                                whiteList.add(jsonArray.getString(i));
                            }
                            // The whitelist is stored even when an update is about to be forced.
                            NetworkUtils.setNetWhiteList(whiteList);

                            // Both conditions must hold. For example, server "2.1.0" gives 210;
                            // against an installed code of 200 with isMustUpdate "1", the dialog
                            // shows. With isMustUpdate "0", control falls to the else branch
                            // instead.
                            if (versionCode > VersionUtil.getVersionCode(activity) && isMustUpdate.equals(ShouldUpdate)) {
                                // The dialog is built and shown through runOnUiThread so that the
                                // view work happens on the activity's UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        IosDialog updateDialog = new IosDialog(context).updateBuilder()
                                                .setVersion("V" + versionStr)
                                                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // This opens the URL from
                                                        // MainApplication.getApkUrl() with ACTION_VIEW,
                                                        // leaving the download to whatever app handles that
                                                        // link.
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(MainApplication.getApkUrl()));
                                                        activity.startActivity(intent);
                                                        // The activity is finished after the viewer is
                                                        // started, so the user leaves this screen either
                                                        // way.
                                                        activity.finish();
                                                    }
                                                })
                                                .setNegativeButton("稍后再说", -9208438,new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Declining also finishes the activity, so neither
                                                        // button lets the user continue in this screen.
                                                        activity.finish();
                                                    }
                                                });
                                        // This guards against the activity being destroyed while
                                        // the request was in flight, since a dialog cannot be
                                        // shown on a destroyed activity.
                                        if (!activity.isDestroyed()) {
                                            updateDialog.show();
                                        }
                                    }
                                });
                            } else {
                                if (!activity.isDestroyed()) {
                                    // An image is loaded only when the server sends "0" for
                                    // isShowActivity; an empty or missing value shows nothing.
                                    if ("0".equals(isShowActivity)) {
                                        Glide.with(activity).load(activityUrl).into(loadingImageView);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
