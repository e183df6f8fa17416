/*
 * Static wrappers that forward mini program and page-config rows to
 * MiniProgramDbManager.getInstance(), passing the appId, history and sdkType values through
 * unchanged. Inserts, updates and reads return whatever the manager returns. The delete helpers
 * add an empty-appId guard and always clear the program rows and the matching pages rows as a
 * pair.
 */
package com.teldatro.weex.lib.miniprogramupdate.update.util;

import android.text.TextUtils;

import com.teldatro.weex.lib.bean.db.MiniPagesEntity;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.miniprogramupdate.database.MiniProgramDbManager;

import java.util.List;

public class MiniProgramDbUtil {

    /**
     * Returns the manager's insert result unchanged; no appId check is made here, unlike the
     * delete helpers.
     */
    public static long insertMiniProgram(MiniProgramEntity miniProgram, int sdkType) {

        return MiniProgramDbManager.getInstance().insertMiniProgramEntity(miniProgram, sdkType);

    }

    public static void updateMiniProgram(MiniProgramEntity miniProgram, int sdkType) {

        MiniProgramDbManager.getInstance().updateMiniProgramEntity(miniProgram, sdkType);
    }

    public static void updateMiniProgramInfo(MiniProgramEntity miniProgram, int sdkType) {

        MiniProgramDbManager.getInstance().updateMiniProgramEntityInfo(miniProgram, sdkType);
    }


    public static void updateMiniPagesEntity(MiniPagesEntity pagesEntity, int sdkType) {

        MiniProgramDbManager.getInstance().updateMiniPagesEntity(pagesEntity, sdkType);
    }

    public static MiniPagesEntity getTheNewPagesEntity(String appId, int history, int sdkType) {

        return MiniProgramDbManager.getInstance().getTheNewMiniPagesEntity(appId, history, sdkType);
    }

    public static List<MiniProgramEntity> getAllMiniProgram() {

        return MiniProgramDbManager.getInstance().getAllMiniProgramEnties();
    }

    public static void deleteOldMiniProgram(String appId, int history, int sdkType) {

        // A null or empty appId returns before any database call, so nothing is deleted.
        if (TextUtils.isEmpty(appId)) return;

        // Program rows are deleted before the pages rows for the same appId, history and
        // sdkType. Both calls always run together.
        MiniProgramDbManager.getInstance().deleteOldMiniProgramEntity(appId, history, sdkType);

        MiniProgramDbManager.getInstance().deleteOldMiniPagesEntity(appId, history, sdkType);
    }

    /**
     * The one-argument form does the same as deleteMiniProgram(appId, 0): both deletes use sdkType
     * 0.
     */
    public static void deleteMiniProgram(String appId) {

        if (TextUtils.isEmpty(appId)) return;

        MiniProgramDbManager.getInstance().deleteMiniProgramEntity(appId, 0);

        MiniProgramDbManager.getInstance().deleteMiniPagesEntity(appId, 0);
    }

    public static void deleteMiniProgram(String appId, int sdkType) {

        if (TextUtils.isEmpty(appId)) return;

        MiniProgramDbManager.getInstance().deleteMiniProgramEntity(appId, sdkType);

        MiniProgramDbManager.getInstance().deleteMiniPagesEntity(appId, sdkType);
    }

    /**
     * getCurrentMiniProgram and getTheNewMiniProgram call different manager queries for the same
     * appId and sdkType, so the caller chooses which stored row it gets back.
     */
    public static MiniProgramEntity getCurrentMiniProgram(String appId, int sdkType) {

        return MiniProgramDbManager.getInstance().getMiniProgramEntityCurrent(appId, sdkType);

    }

    public static MiniProgramEntity getTheNewMiniProgram(String appId, int sdkType) {

        return MiniProgramDbManager.getInstance().getMiniProgramEntityTheNew(appId, sdkType);
    }

    /**
     * Hands the whole wipe to clearMiniProgram; unlike the delete methods it takes no appId and
     * has no guard.
     */
    public static void clearMiniProgramDb() {

        MiniProgramDbManager.getInstance().clearMiniProgram();


    }
}
