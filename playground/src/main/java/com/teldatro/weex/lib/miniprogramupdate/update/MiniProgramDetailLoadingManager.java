/*
 * Resolves the MiniProgramEntity for an appId and type by trying several sources in turn: the
 * entity the caller passed, the newest one stored in the local database, the init cache, and
 * finally the detail endpoint over the network. Each source tags the result with a different
 * initVersion, 1 to 4, before onLoadSucc. Only the network path shows a masked loading dialog, and
 * succ and failed dismiss it, so the dialog lasts for one request. The dialog is instance state,
 * so one manager tracks one dialog at a time.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.teldatro.weex.lib.bean.db.MiniProgramDetailResp;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.widget.FundToastDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MiniProgramDetailLoadingManager {
    public interface OnMiniDetailLoadEvent{
        void onLoadFailed();
        void onLoadSucc(MiniProgramEntity entity);
    }
    /**
     * The dialog currently shown by showLoading, or null; it is cleared both by dismissLoading and
     * by the dialog's own dismiss listener.
     */
    private FundToastDialog mFundToastDialog;

    /**
     * Stops at the first source that yields an entity. The non-network branches call back
     * synchronously on the caller's thread; the network branch calls back later from the OkHttp
     * callback.
     */
    public void loadDetail(Context context, String appId, int type, @Nullable MiniProgramEntity miniProgramEntity, OnMiniDetailLoadEvent onMiniDetailLoadEvent){
        if(miniProgramEntity != null){
            succ(onMiniDetailLoadEvent, miniProgramEntity, 1);
            return;
        }
        MiniProgramEntity theLatestMiniProgram = MiniProgramDbUtil.getTheNewMiniProgram(appId, type);
        if(theLatestMiniProgram != null){
            succ(onMiniDetailLoadEvent, theLatestMiniProgram, 2);
            return;
        }
        MiniProgramEntity initMiniProgramEntity = InitMiniProgramCache.queryMiniProgramEntity(appId);
        if(initMiniProgramEntity != null){
            succ(onMiniDetailLoadEvent, initMiniProgramEntity, 3);
            return;
        }
        showLoading(context);
        requestDetail(appId, type, onMiniDetailLoadEvent);
    }

    /**
     * Fetches details by appending appId to the detail base URL. Success needs an HTTP success
     * status, a body, JSON that parses, and resultCode 0; every other outcome calls failed.
     */
    private void requestDetail(String appId, final int type, final OnMiniDetailLoadEvent onMiniDetailLoadEvent) {
        Request request = new Request.Builder()
                .url(NewMiniProgramUpdateManager.getDetailUrl() + appId)
                .build();
        NetworkClient.getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        failed(onMiniDetailLoadEvent);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //成功
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if(body != null){
                                MiniProgramDetailResp miniProgramDetailResp;
                                try {
                                    // body.string() reads and consumes the whole reply.
                                    miniProgramDetailResp = JsonUtil.fromJson(body.string(), MiniProgramDetailResp.class);
                                } catch (IOException e) {
                                    // the body broke off partway: reported as a failed load below
                                    miniProgramDetailResp = null;
                                }
                                if(miniProgramDetailResp != null && miniProgramDetailResp.getResultCode() == 0) {
                                    dealMiniProgramDetail(miniProgramDetailResp.getDatas(), type, onMiniDetailLoadEvent);
                                }else{
                                    failed(onMiniDetailLoadEvent);
                                }
                            }else{
                                failed(onMiniDetailLoadEvent);
                            }
                        }else{
                            response.close();
                            failed(onMiniDetailLoadEvent);
                        }
                    }
                });
    }


    /**
     * Takes the most recently updated entry in the list for this type and copies the applet's
     * icon, name, company, show type and collect flag onto it before reporting success. A missing
     * or empty list for the type counts as a failure.
     */
    private void dealMiniProgramDetail(MiniProgramDetailResp.DetailDatas detailDatas, int type, OnMiniDetailLoadEvent onMiniDetailLoadEvent) {
        if (detailDatas.getListByType(type) != null && detailDatas.getListByType(type).size() > 0) {
            MiniProgramEntity theMiniProgramEntity = getLatestEntity(detailDatas.getListByType(type));
            if(theMiniProgramEntity == null){
                failed(onMiniDetailLoadEvent);
                return;
            }
            theMiniProgramEntity.setIcon(detailDatas.getAppletEntity().getIcon());
            theMiniProgramEntity.setAppName(detailDatas.getAppletEntity().getAppName());
            theMiniProgramEntity.setCompany(detailDatas.getAppletEntity().getCompany());
            theMiniProgramEntity.setShowType(detailDatas.getAppletEntity().getShowType());
            theMiniProgramEntity.setAllowCollect(detailDatas.getAppletEntity().isAllowCollect());
            succ(onMiniDetailLoadEvent, theMiniProgramEntity, 4);
        } else {
            failed(onMiniDetailLoadEvent);
        }

    }

    /**
     * Sorts the list in place, newest first, by comparing updateTime as plain strings in reverse;
     * a null time is treated as the empty string and so sorts last. The comparison is
     * lexicographic, so "9" comes before "10" here. Returns the first element after sorting, or
     * null for a null or empty list.
     */
    private MiniProgramEntity getLatestEntity(List<MiniProgramEntity> entities) {
        if (entities == null || entities.size() == 0) {
            //返回空
            return null;
        } else {
            Collections.sort(entities, new Comparator<MiniProgramEntity>() {
                @Override
                public int compare(MiniProgramEntity o1, MiniProgramEntity o2) {
                    String time1 = o1.getUpdateTime() == null ? "" : o1.getUpdateTime();
                    String time2 = o2.getUpdateTime() == null ? "" : o2.getUpdateTime();
                    return time2.compareTo(time1);
                }
            });
            return entities.get(0);
        }
    }

    private void failed(OnMiniDetailLoadEvent onMiniDetailLoadEvent){
        dismissLoading();
        onMiniDetailLoadEvent.onLoadFailed();
    }
    /**
     * initVersion records which source supplied the entity: 1 passed in, 2 database, 3 init cache,
     * 4 network. The dialog is dismissed before the listener runs.
     */
    private void succ(OnMiniDetailLoadEvent onMiniDetailLoadEvent, MiniProgramEntity entity, int initVersion){
        dismissLoading();
        entity.setInitVersion(initVersion);
        onMiniDetailLoadEvent.onLoadSucc(entity);
    }

    /**
     * Builds a loading dialog with a mask and duration -1 and keeps it in mFundToastDialog so succ
     * or failed can dismiss it.
     */
    private void showLoading(Context context){
        FundToastDialog.Builder builder = new FundToastDialog.Builder(context);
        builder.isLoading(true)
                .setDuration(-1)
                .setShowMask(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener(){
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the field only if the dismissed dialog is still the current one,
                        // so dismissing an older dialog does not drop a newer one.
                        if(dialog.equals(mFundToastDialog)){
                            mFundToastDialog = null;
                        }
                    }
                });
        mFundToastDialog = builder.build();
        mFundToastDialog.show();
    }


    /**
     * Does nothing when no dialog is showing, which is the case on the non-network paths of
     * loadDetail.
     */
    private void dismissLoading(){
        if(mFundToastDialog != null){
            mFundToastDialog.dismiss();
            mFundToastDialog = null;
        }
    }
}
