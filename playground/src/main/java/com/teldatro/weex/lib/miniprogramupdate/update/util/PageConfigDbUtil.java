/*
 * Reads the stored MiniPagesEntity rows for an sdk type, turns each one into a FundWXPageConfig
 * and hands the list to AppUtil.savePageConfigs for that same type. The update entry points check
 * the calling thread. On the main looper thread the work is posted to ThreadPoolManager and the
 * method returns before it finishes, while on any other thread it runs inline.
 */
package com.teldatro.weex.lib.miniprogramupdate.update.util;

import android.os.Looper;

import com.teldatro.weex.lib.bean.db.FundWXPageConfig;
import com.teldatro.weex.lib.bean.db.MiniPagesEntity;
import com.teldatro.weex.lib.miniprogramupdate.database.MiniProgramDbManager;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.libutil.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class PageConfigDbUtil {

    public static long insertPagesConfig(MiniPagesEntity pagesEntity, int type) {

        return MiniProgramDbManager.getInstance().insertMiniPagesEntity(pagesEntity, type);
    }

    public static List<MiniPagesEntity> getPagesConfigFromDb(final int type) {

        return MiniProgramDbManager.getInstance().getAllMiniPagesEntities(type);
    }

    // Database reads are moved off the main thread
    public static void updateSdkPageConfig(final int type) {

        // Off the main thread the read and save finish before this method returns, so a caller on
        // a worker thread can rely on the new config right after the call.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    List<MiniPagesEntity> pagesEntities = getPagesConfigFromDb(type);

                    updateFPPagesConfig(pagesEntities, type);
                }
            });
        } else {

            List<MiniPagesEntity> pagesEntities = getPagesConfigFromDb(type);

            updateFPPagesConfig(pagesEntities, type);
        }
    }

    public static void updateSdkAllPageConfig() {

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Types 0, 1 and 2 are handled one after another in a single task, so an
                    // exception in an earlier type stops the later ones.
                    List<MiniPagesEntity> pagesEntities = getPagesConfigFromDb(0);

                    updateFPPagesConfig(pagesEntities, 0);

                    pagesEntities = getPagesConfigFromDb(1);

                    updateFPPagesConfig(pagesEntities, 1);

                    pagesEntities = getPagesConfigFromDb(2);

                    updateFPPagesConfig(pagesEntities, 2);
                }
            });
        } else {

            List<MiniPagesEntity> pagesEntities = getPagesConfigFromDb(0);

            updateFPPagesConfig(pagesEntities, 0);

            pagesEntities = getPagesConfigFromDb(1);

            updateFPPagesConfig(pagesEntities, 1);

            pagesEntities = getPagesConfigFromDb(2);

            updateFPPagesConfig(pagesEntities, 2);
        }
    }

    private static void updateFPPagesConfig(List<MiniPagesEntity> pagesEntityList, int sdkType) {

        // A null or empty list returns without calling savePageConfigs, so this call leaves the
        // saved config for that sdkType untouched.
        if (pagesEntityList == null || pagesEntityList.size() == 0) return;

        List<FundWXPageConfig> fundWXPageConfigs = new ArrayList<>();

        for (int i = 0; i < pagesEntityList.size(); i++) {

            MiniPagesEntity miniPagesEntity = pagesEntityList.get(i);

            // Only appId, pages, globalStyle, tabBar and history are carried over, and the list
            // keeps the database order.
            FundWXPageConfig fundWXPageConfig = new FundWXPageConfig(miniPagesEntity.getAppId(),
                    miniPagesEntity.getPages(), miniPagesEntity.getGlobalStyle(), miniPagesEntity.getTabBar(), miniPagesEntity.getHistory());

            fundWXPageConfigs.add(fundWXPageConfig);
        }

        AppUtil.savePageConfigs(fundWXPageConfigs, sdkType);
    }
}
