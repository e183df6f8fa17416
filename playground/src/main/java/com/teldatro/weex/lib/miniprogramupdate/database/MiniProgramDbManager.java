/*
 * Stores and reads mini program records and their page settings in SQLite, with a separate pair of
 * tables for each environment picked by the type argument: trial, dev, or the default. init
 * creates one instance and getInstance returns it. Every public method gets the shared database
 * through getWritableDatabase or getReadableDatabase and releases it through closeDatabase, so a
 * reference count decides when the connection is really closed. An app can have several rows told
 * apart by the history column: 0 marks the version in use and the highest value is treated as the
 * newest. Page rows keep pages, global style and tab bar as JSON text, which JsonUtil decodes on
 * read.
 */
package com.teldatro.weex.lib.miniprogramupdate.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldatro.weex.lib.bean.db.MiniPagesEntity;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.PagesInfoBean;
import com.teldatro.weex.lib.bean.db.PagesStyleBean;
import com.teldatro.weex.lib.bean.db.TabBarBean;
import com.teldatro.weex.lib.util.EnvTypeUtils;
import com.teldatro.weex.lib.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 小程序相关DB操作管理类
 */
public class MiniProgramDbManager {

    /**
     * Counts callers holding the shared handle. The first open fetches it from the helper and the
     * last close shuts it, so methods that overlap share one connection.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Set once by init and null until then, so getInstance returns null if called before init.
     */
    private static MiniProgramDbManager sManager;
    /**
     * Created once per manager. It is closed with the database when the count returns to 0, and
     * asked for a handle again on the next first open.
     */
    private MiniProgramDbHelper mDatabaseHelper;
    /**
     * The handle handed to every caller while mOpenCounter is above zero. It is replaced on the
     * next first open after a full close.
     */
    private SQLiteDatabase mSQLiteDatabase;

    private MiniProgramDbManager(Context context) {
        mDatabaseHelper = new MiniProgramDbHelper(context);
    }

    public static MiniProgramDbManager getInstance(){
        return sManager;
    }

    /**
     * Creates the manager only when none exists. A later call with another Context keeps the first
     * instance and its helper.
     */
    public static void init(Context context){
        if (sManager == null) {
            sManager = new MiniProgramDbManager(context);
        }
    }

    /**
     * Synchronized with the other open and close methods, so the counter check and the handle
     * assignment happen together. Only the call that raises the count from 0 to 1 asks the helper
     * for a database. Later callers get that same handle, whichever of the two open methods they
     * use.
     */
    private synchronized SQLiteDatabase getWritableDatabase() {
        if(mOpenCounter.incrementAndGet() == 1) {
            mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mSQLiteDatabase;
    }

    private synchronized SQLiteDatabase getReadableDatabase() {
        if(mOpenCounter.incrementAndGet() == 1) {
            mSQLiteDatabase = mDatabaseHelper.getReadableDatabase();
        }
        return mSQLiteDatabase;
    }

    /**
     * Each open must be matched by exactly one call here. When the count drops to 0, both the
     * database and the helper are closed and the next open fetches a fresh handle. Example: after
     * one extra call the count goes from 0 to -1, the next open only brings it back to 0, and no
     * new handle is fetched.
     */
    private synchronized void closeDatabase() {
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mSQLiteDatabase.close();
            mDatabaseHelper.close();
        }
    }

    /**
     * Empties all six tables, covering the program and page tables of the default, dev and trial
     * environments, within one open/close pair. The rows are deleted but the tables remain.
     */
    public void clearMiniProgram(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from mprogram_tb");//删除小程序信息根结点表数据
        db.execSQL("delete from mpage_tb");//删除小程序信息表(包含 pages, globalstyle, tabBar)数据
        db.execSQL("delete from dev_mprogram_tb");
        db.execSQL("delete from dev_mpage_tb");
        db.execSQL("delete from trial_mprogram_tb");
        db.execSQL("delete from trial_mpage_tb");
        closeDatabase();
    }

    /**
     * Writes every column except autoId, so a new row is added unless it conflicts on a unique
     * constraint. In that case SQLite's replace deletes the old row and inserts this one. Returns
     * the new row id, or -1 when the replace fails.
     */
    public long insertMiniProgramEntity(MiniProgramEntity miniProgramEntity, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("appid", miniProgramEntity.getAppId());
        values.put("appname", miniProgramEntity.getAppName());
        values.put("projecttype", miniProgramEntity.getProjectType());
        values.put("company", miniProgramEntity.getCompany());
        values.put("icon", miniProgramEntity.getIcon());
        values.put("md5", miniProgramEntity.getMd5());
        values.put("updatetime", miniProgramEntity.getUpdateTime());
        values.put("url", miniProgramEntity.getUrl());
        values.put("version", miniProgramEntity.getVersion());
        values.put("description", miniProgramEntity.getDescription());
        // Booleans are stored as 1 or 0, and the readers turn them back with == 1.
        values.put("isAllowCollect",miniProgramEntity.isAllowCollect() ? 1 : 0 );
        values.put("wealthId", miniProgramEntity.getWealthId());
        values.put("wealthIcon", miniProgramEntity.getWealthIcon());
        values.put("wealthName", miniProgramEntity.getWealthName());
        values.put("showType", miniProgramEntity.getShowType());
        values.put("history", miniProgramEntity.getHistory());
        String tbName;
        // The trial check comes first, so a type for which both isTrial and isDev hold selects the
        // trial table, and any other type falls to mprogram_tb. Every method that takes a type
        // makes the same three-way choice.
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mprogram_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mprogram_tb";
        }else {
            tbName = "mprogram_tb";
        }
        long id = db.replace(tbName, null, values);
        closeDatabase();
        return id;
    }

    /**
     * Prunes versions older than the given one for an app. With history 2, rows with history 0 and
     * 1 are removed, and rows with 2 or more stay.
     */
    public void deleteOldMiniProgramEntity(String appId, int history, int type) {
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mprogram_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mprogram_tb";
        }else {
            tbName = "mprogram_tb";
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tbName, "appid = ? and history < ?", new String[]{appId, String.valueOf(history)});
        closeDatabase();
    }

    /**
     * Removes every row of the app in the chosen table, whatever its history.
     */
    public void deleteMiniProgramEntity(String appId, int type) {
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mprogram_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mprogram_tb";
        }else {
            tbName = "mprogram_tb";
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tbName, "appid = ?", new String[]{appId});
        closeDatabase();
    }

    /**
     * 更新小程序主信息
     */
    public void updateMiniProgramEntityInfo(MiniProgramEntity miniProgramEntity, int type){
        // Updates only name, icon, company and the collect flag, matching the row by autoId. The
        // entity must carry the autoId read back from the table, as getMiniProgramEntityByAppId
        // sets it; getAllMiniProgramEnties does not set it.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("appname", miniProgramEntity.getAppName());
        values.put("icon", miniProgramEntity.getIcon());
        values.put("company", miniProgramEntity.getCompany());
        values.put("isAllowCollect",miniProgramEntity.isAllowCollect() ? 1 : 0 );
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mprogram_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mprogram_tb";
        }else {
            tbName = "mprogram_tb";
        }
        db.update(tbName, values, "autoId=?", new String[]{String.valueOf(miniProgramEntity.getAutoId())});
        closeDatabase();
    }

    public void updateMiniProgramEntity(MiniProgramEntity miniProgramEntity, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Unlike insertMiniProgramEntity, this puts autoId into the values. When that column is
        // the key, replace rewrites that row's columns instead of adding a row.
        values.put("autoId",miniProgramEntity.getAutoId());
        values.put("appid", miniProgramEntity.getAppId());
        values.put("appname", miniProgramEntity.getAppName());
        values.put("projecttype", miniProgramEntity.getProjectType());
        values.put("company", miniProgramEntity.getCompany());
        values.put("icon", miniProgramEntity.getIcon());
        values.put("md5", miniProgramEntity.getMd5());
        values.put("updatetime", miniProgramEntity.getUpdateTime());
        values.put("url", miniProgramEntity.getUrl());
        values.put("version", miniProgramEntity.getVersion());
        values.put("description", miniProgramEntity.getDescription());
        values.put("isAllowCollect",miniProgramEntity.isAllowCollect() ? 1 : 0 );
        values.put("wealthId", miniProgramEntity.getWealthId());
        values.put("wealthIcon", miniProgramEntity.getWealthIcon());
        values.put("wealthName", miniProgramEntity.getWealthName());
        values.put("showType", miniProgramEntity.getShowType());
        values.put("history", miniProgramEntity.getHistory());
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mprogram_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mprogram_tb";
        }else {
            tbName = "mprogram_tb";
        }
        db.replace(tbName, null,values);
        closeDatabase();
    }

    /**
     * Reads only the default table, since it takes no type, and only rows whose history is 0.
     * Returns null, not an empty list, when no row matches, so callers must check for null. autoId
     * and type are not filled in on the returned entities.
     */
    public ArrayList<MiniProgramEntity> getAllMiniProgramEnties(){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("mprogram_tb", null, "history = 0",
                null, null, null, null);
        ArrayList<MiniProgramEntity> entityList = null;
        if (cursor.getCount() > 0) {
            entityList = new ArrayList<MiniProgramEntity>();
            MiniProgramEntity entity;
            // A new cursor sits before its first row, so moveToFirst is needed. The do/while then
            // visits each row once, and the getCount guard keeps it from reading an empty cursor.
            cursor.moveToFirst();

            do {
                // Positions are looked up by column name on every row, so the code does not depend
                // on the column order the query returns.
                int appidIndex = cursor.getColumnIndex("appid");
                int appNameIndex = cursor.getColumnIndex("appname");
                int projectTypeIndex = cursor.getColumnIndex("projecttype");
                int companyIndex = cursor.getColumnIndex("company");
                int iconIndex = cursor.getColumnIndex("icon");
                int md5Index = cursor.getColumnIndex("md5");
                int updateTimeIndex = cursor.getColumnIndex("updatetime");
                int urlIndex = cursor.getColumnIndex("url");
                int versionIndex = cursor.getColumnIndex("version");
                int descriptionIndex = cursor.getColumnIndex("description");
                int isAllowCollectIndex = cursor.getColumnIndex("isAllowCollect");
                int wealthIdIndex = cursor.getColumnIndex("wealthId");
                int wealthIconIndex = cursor.getColumnIndex("wealthIcon");
                int wealthNameIndex = cursor.getColumnIndex("wealthName");
                int showTypeIndex = cursor.getColumnIndex("showType");
                int historyIndex = cursor.getColumnIndex("history");

                String appid = cursor.getString(appidIndex);
                String appName = cursor.getString(appNameIndex);
                String projectType = cursor.getString(projectTypeIndex);
                String company = cursor.getString(companyIndex);
                String icon = cursor.getString(iconIndex);
                String md5 = cursor.getString(md5Index);
                String updateTime = cursor.getString(updateTimeIndex);
                String url = cursor.getString(urlIndex);
                String version = cursor.getString(versionIndex);
                String description = cursor.getString(descriptionIndex);
                int isAllowCollect = cursor.getInt(isAllowCollectIndex);
                String wealthId = cursor.getString(wealthIdIndex);
                String wealthIcon = cursor.getString(wealthIconIndex);
                String wealthName = cursor.getString(wealthNameIndex);
                int showType = cursor.getInt(showTypeIndex);
                int history = cursor.getInt(historyIndex);

                entity = new MiniProgramEntity();
                entity.setAppId(appid);
                entity.setAppName(appName);
                entity.setProjectType(projectType);
                entity.setCompany(company);
                entity.setIcon(icon);
                entity.setMd5(md5);
                entity.setUpdateTime(updateTime);
                entity.setUrl(url);
                entity.setVersion(version);
                entity.setDescription(description);
                entity.setAllowCollect(isAllowCollect == 1);
                entity.setWealthId(wealthId);
                entity.setWealthIcon(wealthIcon);
                entity.setWealthName(wealthName);
                entity.setShowType(showType);
                entity.setHistory(history);

                entityList.add(entity);

            } while (cursor.moveToNext());
        }
        // The cursor is closed before the handle is released, because the last release closes the
        // database the cursor reads from.
        cursor.close();
        closeDatabase();

        return entityList;
    }

    /**
     * Returns the row with history 0, the version in use, or null when there is none.
     */
    public MiniProgramEntity getMiniProgramEntityCurrent(String appId, int type){
        return getMiniProgramEntityByAppId(appId, type, false);
    }

    /**
     * Returns the row with the highest history. It can be the same row as the current one when no
     * higher history exists.
     */
    public MiniProgramEntity getMiniProgramEntityTheNew(String appId, int type){
        return getMiniProgramEntityByAppId(appId, type, true);
    }

    /**
     * @param isNew 是否查询最新数据,区别就是小程序数据库有最新未使用的更新数据
     */
    public MiniProgramEntity getMiniProgramEntityByAppId(String appId, int type, boolean isNew) {
        // Besides the table, the branch picks a code, 2 for trial, 1 for dev and 0 otherwise.
        // setType stores it on each entity built below.
        SQLiteDatabase db = getReadableDatabase();
        String tbName;
        int mType;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mprogram_tb";
            mType = 2;
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mprogram_tb";
            mType = 1;
        }else {
            tbName = "mprogram_tb";
            mType = 0;
        }
        // Loads every history row of the app. The choice between current and newest is made
        // afterwards in memory.
        Cursor cursor = db.query(tbName, null, "appid=?", new String[]{appId},
                null, null, null);
        List<MiniProgramEntity> entityList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            MiniProgramEntity entity = null;
            cursor.moveToFirst();
            do {
                int autoidIndex = cursor.getColumnIndex("autoId");
                int appidIndex = cursor.getColumnIndex("appid");
                int appNameIndex = cursor.getColumnIndex("appname");
                int projectTypeIndex = cursor.getColumnIndex("projecttype");
                int companyIndex = cursor.getColumnIndex("company");
                int iconIndex = cursor.getColumnIndex("icon");
                int md5Index = cursor.getColumnIndex("md5");
                int updateTimeIndex = cursor.getColumnIndex("updatetime");
                int urlIndex = cursor.getColumnIndex("url");
                int versionIndex = cursor.getColumnIndex("version");
                int descriptionIndex = cursor.getColumnIndex("description");
                int isAllowCollectIndex = cursor.getColumnIndex("isAllowCollect");
                int wealthIdIndex = cursor.getColumnIndex("wealthId");
                int wealthIconIndex = cursor.getColumnIndex("wealthIcon");
                int wealthNameIndex = cursor.getColumnIndex("wealthName");
                int showTypeIndex = cursor.getColumnIndex("showType");
                int historyIndex = cursor.getColumnIndex("history");

                int autoId = cursor.getInt(autoidIndex);
                String appid = cursor.getString(appidIndex);
                String appName = cursor.getString(appNameIndex);
                String projectType = cursor.getString(projectTypeIndex);
                String company = cursor.getString(companyIndex);
                String icon = cursor.getString(iconIndex);
                String md5 = cursor.getString(md5Index);
                String updateTime = cursor.getString(updateTimeIndex);
                String url = cursor.getString(urlIndex);
                String version = cursor.getString(versionIndex);
                String description = cursor.getString(descriptionIndex);
                int isAllowCollect = cursor.getInt(isAllowCollectIndex);
                String wealthId = cursor.getString(wealthIdIndex);
                String wealthIcon = cursor.getString(wealthIconIndex);
                String wealthName = cursor.getString(wealthNameIndex);
                int showType = cursor.getInt(showTypeIndex);
                int history = cursor.getInt(historyIndex);

                entity = new MiniProgramEntity();
                entity.setAutoId(autoId);
                entity.setAppId(appid);
                entity.setAppName(appName);
                entity.setProjectType(projectType);
                entity.setCompany(company);
                entity.setIcon(icon);
                entity.setMd5(md5);
                entity.setUpdateTime(updateTime);
                entity.setUrl(url);
                entity.setVersion(version);
                entity.setDescription(description);
                entity.setAllowCollect(isAllowCollect == 1);
                entity.setWealthId(wealthId);
                entity.setWealthIcon(wealthIcon);
                entity.setWealthName(wealthName);
                entity.setShowType(showType);
                entity.setHistory(history);
                entity.setType(mType);
                entityList.add(entity);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Released only after the cursor is closed. The selection below works on the built list,
        // so it needs no open database.
        closeDatabase();

        // One pass picks both answers. With rows of history 0, 1 and 2 in any order, theNew ends
        // as the history 2 row and current as the history 0 row. Because comparison starts at -1,
        // any row with history 0 or more can become theNew. Ties keep the first row seen, since
        // the test is strictly greater, while several history 0 rows leave the last one read as
        // current. With no rows, or no history 0 row, the chosen result is null.
        MiniProgramEntity theNew = null;
        MiniProgramEntity current = null;
        for (MiniProgramEntity entity : entityList) {
            int newestHistory = theNew == null ? -1 : theNew.getHistory();
            if(entity.getHistory() > newestHistory){
                theNew = entity;
            }
            if(entity.getHistory() == 0){
                current = entity;
            }
        }
        return isNew ? theNew:current;

    }

    /**
     * Stores pages, global style and tab bar as the strings the entity's getters return. autoId is
     * left out, so a new row is added unless it conflicts on a unique constraint. Returns the row
     * id, or -1 on failure.
     */
    public long insertMiniPagesEntity(MiniPagesEntity miniPagesEntity, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("appid", miniPagesEntity.getAppId());
        values.put("pages", miniPagesEntity.getPagesString());
        values.put("globalstyle", miniPagesEntity.getGlobalStyleString());
        values.put("tabBar", miniPagesEntity.getTabBarString());
        values.put("history", miniPagesEntity.getHistory());
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mpage_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mpage_tb";
        }else {
            tbName = "mpage_tb";
        }
        long id = db.replace(tbName, null,
                values);
        closeDatabase();
        return id;
    }

    /**
     * Looks up the page row for one exact history value, not the highest one. If several rows
     * match, each is decoded in turn and the last one read is returned; with none, the result is
     * null. It opens through getWritableDatabase even though it only queries, sharing the same
     * counted handle.
     */
    public MiniPagesEntity getTheNewMiniPagesEntity(String appId, int history, int type) {
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mpage_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mpage_tb";
        }else {
            tbName = "mpage_tb";
        }
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(tbName, null, "appid = ? and history = ?"
                 ,new String[]{appId, String.valueOf(history)}, null, null, null);
        MiniPagesEntity entity = null;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {
                int autoidIndex = cursor.getColumnIndex("autoId");
                int appidIndex = cursor.getColumnIndex("appid");
                int pagesIndex = cursor.getColumnIndex("pages");
                int globalstyleIndex = cursor.getColumnIndex("globalstyle");
                int tabBarIndex = cursor.getColumnIndex("tabBar");
                int historyIndex = cursor.getColumnIndex("history");

                int autoid = cursor.getInt(autoidIndex);
                String appid = cursor.getString(appidIndex);
                String pages = cursor.getString(pagesIndex);
                String globalstyle = cursor.getString(globalstyleIndex);
                String tabBar = cursor.getString(tabBarIndex);
                int miniPageHistory = cursor.getInt(historyIndex);

                entity = new MiniPagesEntity();
                entity.setAutoId(autoid);
                entity.setAppId(appid);
                // The anonymous TypeToken subclass keeps the List<PagesInfoBean> element type at
                // runtime, so the JSON array decodes into that bean type rather than generic maps.
                List<PagesInfoBean> pageList = JsonUtil.fromJson(pages,new TypeToken<List<PagesInfoBean>>(){}.getType());
                PagesStyleBean globalStyleBean = JsonUtil.fromJson(globalstyle, PagesStyleBean.class);
                entity.setPages(pageList);
                entity.setGlobalStyle(globalStyleBean);
                TabBarBean tabBarBean = JsonUtil.fromJson(tabBar, TabBarBean.class);
                entity.setTabBar(tabBarBean);
                entity.setHistory(miniPageHistory);

            } while (cursor.moveToNext());

        }
        cursor.close();
        // The cursor is closed before the release, for the same reason as in the other readers:
        // the last release closes the database.
        closeDatabase();

        return entity;
    }

    /**
     * Applies the pruning rule of deleteOldMiniProgramEntity to the page table: rows of the app
     * with history below the given value are removed.
     */
    public void deleteOldMiniPagesEntity(String appId, int history, int type) {
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mpage_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mpage_tb";
        }else {
            tbName = "mpage_tb";
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tbName, "appid = ? and history < ?", new String[]{appId, String.valueOf(history)});
        closeDatabase();
    }

    /**
     * Removes every page row of the app in the chosen table, whatever its history.
     */
    public void deleteMiniPagesEntity(String appId, int type) {
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mpage_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mpage_tb";
        }else {
            tbName = "mpage_tb";
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tbName, "appid = ?", new String[]{appId});
        closeDatabase();
    }

    public void updateMiniPagesEntity(MiniPagesEntity miniPagesEntity, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Puts autoId into the values, as updateMiniProgramEntity does. When that column is the
        // key, replace rewrites that row, and every other column is taken from the entity.
        values.put("autoId", miniPagesEntity.getAutoId());
        values.put("appid", miniPagesEntity.getAppId());
        values.put("pages", miniPagesEntity.getPagesString());
        values.put("globalstyle", miniPagesEntity.getGlobalStyleString());
        values.put("tabBar", miniPagesEntity.getTabBarString());
        values.put("history", miniPagesEntity.getHistory());
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mpage_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mpage_tb";
        }else {
            tbName = "mpage_tb";
        }
        db.replace(tbName, null,values);
        closeDatabase();
    }

    /**
     * Returns page settings for the current version (history 0) of every app in the chosen table,
     * or null when there are none. autoId is not set on the results.
     */
    public ArrayList<MiniPagesEntity> getAllMiniPagesEntities(int type){
        String tbName;
        if(EnvTypeUtils.isTrial(type)){
            tbName = "trial_mpage_tb";
        } else if(EnvTypeUtils.isDev(type)) {
            tbName = "dev_mpage_tb";
        }else {
            tbName = "mpage_tb";
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(tbName, null, "history = ?", new String[]{"0"}, null, null, null);

        ArrayList<MiniPagesEntity> entityList = null;

        if (cursor.getCount() > 0) {
            entityList = new ArrayList<MiniPagesEntity>();
            MiniPagesEntity entity;
            cursor.moveToFirst();

            do {
                int appidIndex = cursor.getColumnIndex("appid");
                int pagesIndex = cursor.getColumnIndex("pages");
                int globalstyleIndex = cursor.getColumnIndex("globalstyle");
                int tabBarIndex = cursor.getColumnIndex("tabBar");
                int historyIndex = cursor.getColumnIndex("history");

                String appid = cursor.getString(appidIndex);
                String pages = cursor.getString(pagesIndex);
                String globalstyle = cursor.getString(globalstyleIndex);
                String tabBar = cursor.getString(tabBarIndex);
                int history = cursor.getInt(historyIndex);

                entity = new MiniPagesEntity();
                entity.setAppId(appid);

                // Decodes the three JSON columns separately, as getTheNewMiniPagesEntity does: a
                // typed list for pages and a single bean each for global style and tab bar.
                List<PagesInfoBean> pageList = JsonUtil.fromJson(pages,new TypeToken<List<PagesInfoBean>>(){}.getType());
                PagesStyleBean globalStyleBean = JsonUtil.fromJson(globalstyle, PagesStyleBean.class);
                TabBarBean tabBarBean = JsonUtil.fromJson(tabBar, TabBarBean.class);

                entity.setPages(pageList);
                entity.setGlobalStyle(globalStyleBean);
                entity.setTabBar(tabBarBean);
                entity.setHistory(history);

                entityList.add(entity);

            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();

        return entityList;
    }

}
