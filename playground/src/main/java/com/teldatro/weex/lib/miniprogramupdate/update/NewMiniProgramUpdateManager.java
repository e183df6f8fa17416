/*
 * Keeps locally installed mini-program bundles in step with a remote catalog and reports each
 * result to whoever asked to open one. At startup, init runs start on a worker thread. When the
 * root folder is missing or the version code has changed, start copies the zips bundled in assets
 * into the release folder, unzips them and records them in the database. It then fetches the list,
 * whose entries drive silent downloads. openMiniProgram queues a MiniUpdateEvent and, for the
 * first event with a given flag, runs updateMiniProgram, which either waits on a fresh download or
 * opens the stored copy at once and refreshes it in the background. Each bundle lives under
 * root/type/appId/history, where folder 0 is the one in use and higher numbers hold staged
 * updates; the post methods settle waiting events on the main thread, but only for history 0.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniPagesEntity;
import com.teldatro.weex.lib.bean.db.MiniProgramDetailResp;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.MiniProgramResponse;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.extend.network.NetworkCacheConfig;
import com.teldatro.weex.lib.manager.LifecycleHelper;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.miniprogramupdate.update.util.PageConfigDbUtil;
import com.teldatro.weex.lib.miniprogramupdate.update.util.ZipUtil;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.EnvTypeUtils;
import com.teldatro.weex.lib.util.FileUtils;
import com.teldatro.weex.lib.util.FundNetworkUtil;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.util.MainThreadHandler;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.libutil.log.LogUtil;
import com.teldatro.weex.libutil.thread.ThreadPoolManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Singleton whose event list is touched by pool threads, OkHttp callback threads and the main
 * thread, which is why it is a CopyOnWriteArrayList.
 */
public class NewMiniProgramUpdateManager {
    private static final String APP_NAME = "fundPlayground";
    /**
     * Filled by the static block below from ROOT_DIR, one folder per environment type.
     */
    public static String ROOT_DIR_RELEASE;
    public static String ROOT_DIR_DEV;
    private static String ROOT_DIR_TRIAL;
    private static NewMiniProgramUpdateManager instance;
    private static final String RELEASE = "release";
    private static final String DEV = "develop";
    private static final String TRIAL = "trial";
    private static final String MINI_PROGRAM = "miniProgram";
    /**
     * Assets hold the bundled catalog as fundPlayground/respJson and each bundle as
     * fundPlayground/<appId>.zip.
     */
    private static final String ASSETS_PROGRAM_DIR = APP_NAME;
    private static final String ASSETS_JSON = "respJson";
    /**
     * Read from inside each unzipped history folder to build the pages database rows.
     */
    private static final String PAGES_JSON = "pages.json";
    private static final String TAG = "@MiniUpdate -- ";
    /**
     * Progress scale: 5 when a download starts, the download itself mapped onto 5..90, 95 before
     * the database write and 100 on completion.
     */
    private static final int HUNDRED = 100; // 100 %
    private static final int NINETY_FIVE = 95; // 95 %
    private static final int EIGHTY_FIVE = 85; // 85 %
    private static final int FIVE = 5; // 5 %
    /**
     * Resolves to <filesDir>/fundPlayground/miniProgram/ when the class loads, so AppContext must
     * already hold a context at that point. Whether this folder exists is how start and
     * updateMiniProgram detect a first run or wiped files.
     */
    private static final String ROOT_DIR = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + APP_NAME + File.separator + MINI_PROGRAM + File.separator;
    /**
     * Pending open requests. Several may share a flag, but only the first starts work; every event
     * matching the appId and type is notified once and then removed.
     */
    private CopyOnWriteArrayList<MiniUpdateEvent> mMiniUpdateEvents = new CopyOnWriteArrayList<>();
    /**
     * Switches getListUrl to the gray-scale list, is passed on to BundleDownloader, and turns off
     * the silent background refresh in dealMiniUpdate.
     */
    private static boolean sUseGrayScaleList = false;

    /**
     * Lazily created singleton; synchronized so two threads can't each build an instance.
     */
    public static synchronized NewMiniProgramUpdateManager getInstance() {
        if (instance == null) {
            instance = new NewMiniProgramUpdateManager();
        }
        return instance;
    }

    static {
        // Static initialisers run in textual order, and ROOT_DIR is declared above this block, so
        // it is already set here, for example ROOT_DIR + "release/".
        ROOT_DIR_RELEASE = ROOT_DIR + RELEASE + File.separator;
        ROOT_DIR_TRIAL = ROOT_DIR + TRIAL + File.separator;
        ROOT_DIR_DEV = ROOT_DIR + DEV + File.separator;
    }

    public static String getRootDir() {
        return ROOT_DIR;
    }

    public static String getDetailUrl() {
        return LifecycleHelper.getDetailUrl();
    }

    public static String getListUrl() {
        // The flag is read on every call, so changing it affects the next requestMiniList.
        if (sUseGrayScaleList) {
            return LifecycleHelper.getGrayScaleListUrl();
        } else {
            return LifecycleHelper.getListUrl();
        }
    }

    public static void setUseGrayScaleList(boolean useGrayScaleList) {
        sUseGrayScaleList = useGrayScaleList;
    }

    /**
     * Per-appId result of unpacking one zip; start and dealResClear ignore onError.
     */
    private interface UnZipListener {
        void onComplete(String appId);

        void onError(String appId);
    }

    public static void deleteMiniProgram(String appId, int type) {
        // Clears both the database rows and the whole appId folder, including every history
        // subfolder; an unknown type resolves to the release folder through typeToPath.
        MiniProgramDbUtil.deleteMiniProgram(appId, type); // 删除数据库 更新
        String typePath = typeToPath(type);
        String path = typePath + appId; // 删除本地文件
        FileUtils.deleteFile(new File(path));
    }

    public void init(Context context, int versionCode) {
        // Returns at once; start copies assets, unzips, writes the database and may make a
        // blocking network call, so it runs on the pool.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                start(context, versionCode);
            }
        });
    }

    public void openMiniProgram(Context context, @NonNull final MiniProgramEntity miniProgramEntity, @NonNull MiniUpdateEvent.MiniUpdateListener listener) {
        // An empty appId returns with no callback at all.
        if (TextUtils.isEmpty(miniProgramEntity.getAppId())) {
            return;
        }
        final MiniUpdateEvent miniUpdateEvent = new MiniUpdateEvent(miniProgramEntity, listener);
        // A request with the same flag is already running, so this listener is only registered and
        // is settled by that task's posts; no second task starts.
        if (hasEvent(miniUpdateEvent)) {
            addEvent(miniUpdateEvent);
            LogUtil.info(TAG, " -- 任务已建，等待回调!");
            return;
        }
        // Registered before the task starts so that any post from the task finds this listener.
        addEvent(miniUpdateEvent);
        LogUtil.info(TAG, " -- 启动更新任务");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateMiniProgram(context, miniProgramEntity);
            }
        });
    }

    /**
     * Matches on the flag only, not on appId and type.
     */
    private boolean hasEvent(MiniUpdateEvent miniUpdateEvent) {
        for (MiniUpdateEvent event : mMiniUpdateEvents) {
            if (event.getFlag().equals(miniUpdateEvent.getFlag())) {
                return true;
            }
        }
        return false;
    }

    private void addEvent(MiniUpdateEvent miniUpdateEvent) {
        mMiniUpdateEvents.add(miniUpdateEvent);
    }

    private void removeEvent(MiniUpdateEvent miniUpdateEvent) {
        mMiniUpdateEvents.remove(miniUpdateEvent);
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop is allowed;
     * removed listeners never get a callback.
     */
    public void removeEvent(String appId, int type) {
        for (MiniUpdateEvent event : mMiniUpdateEvents) {
            if (event.equal(appId, type)) {
                mMiniUpdateEvents.remove(event);
            }
        }
    }

    /**
     * Three cases. A missing root folder triggers a full rebuild from assets. A changed version
     * code triggers a diff of assets against the database. An unchanged code with the folder
     * present only refreshes the list.
     */
    private void start(Context context, int versionCode) {
        File file = new File(ROOT_DIR);
        if (!file.exists()) { // 第一次运行
            dealResClear(context);
        } else if (versionCode != PreferenceUtil.getInt("version_code", 0)) { // versionCode变动 更新数据库
            PreferenceUtil.putInt("version_code", versionCode);
            final List<MiniProgramEntity> needUpdateMiniPrograms = comparisonResAndDB(context);
            // copyZipToData returns true on error. With nothing to update, or after any copy
            // failure, only the list is requested and unzipping is skipped; zips copied before the
            // failure stay in the release folder.
            if (needUpdateMiniPrograms.size() == 0 || copyZipToData(context, needUpdateMiniPrograms)) {
                requestMiniList();
                return;
            }
            // Each unzipped appId is recorded through localResUpdateDb. A failed unzip is ignored,
            // leaving that appId without database rows.
            unDataZip(new UnZipListener() { // 解析压缩包
                @Override
                public void onComplete(String appId) {
                    localResUpdateDb(appId, needUpdateMiniPrograms);
                }

                @Override
                public void onError(String appId) {
                }
            });
        }
        requestMiniList();
    }

    /**
     * Offline, it makes a blocking call that may only use the cache and fills InitMiniProgramCache
     * without starting silent updates. Online, it makes an async call that fills the cache and
     * then starts initMiniStart. Every failure posts a net error with a null appId and history 1,
     * which postOnNetError only logs.
     */
    public void requestMiniList() {
        Request request;
        final Request.Builder builder = new Request.Builder().url(getListUrl());
        Headers.Builder headersBuilder = new Headers.Builder();
        // Extra header sent on both paths; its handling lies in NetworkClient.
        headersBuilder.add("private_cache", "cache");
        builder.headers(headersBuilder.build());
        if (!FundNetworkUtil.isNetworkAvailable()) {
            // 网络不可用
            postOnNetError(null, 0, "网路不佳，启用缓存", 1);
            // The request is answered from the client's cache, since the network is not available.
            builder.cacheControl(NetworkCacheConfig.FORCE_CACHE);
            request = builder.build();
            Response response = null;
            try {
                response = NetworkClient.getClient().newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
                postOnNetError(null, 0, "网络不佳", 1);
                return;
            }
            if (response.body() != null) {
                try {
                    MiniProgramResponse miniProgramResponse = JsonUtil.fromJson(
                        response.body().string(), MiniProgramResponse.class);
                    // A result code of 0 marks success in this response format; a null parse
                    // result or any other code counts as failure.
                    if (miniProgramResponse != null && miniProgramResponse.getResultCode() == 0) {
                        InitMiniProgramCache.initDatas(miniProgramResponse.getDatas());
                    } else {
                        postOnNetError(null, 0, "网络不佳", 1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    postOnNetError(null, 0, "网络不佳", 1);
                    return;
                }
            } else {
                postOnNetError(null, 0, "网络不佳", 1);
                return;
            }
        } else {
            request = builder.build();
            // The callback runs on an OkHttp thread, so initMiniStart and the downloads it starts
            // are issued from there.
            NetworkClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postOnNetError(null, 0, "网络不佳", 1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status, a null body, a null parse result and a non-zero result
                    // code all end in the same net error.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            MiniProgramResponse miniProgramResponse = JsonUtil.fromJson(
                                body.string(), MiniProgramResponse.class);
                            if (miniProgramResponse == null || miniProgramResponse.getResultCode() != 0) {
                                postOnNetError(null, 0, "网络不佳", 1);
                            } else {
                                InitMiniProgramCache.initDatas(miniProgramResponse.getDatas());
                                // Only the online path starts the silent checks of every listed
                                // mini-program.
                                initMiniStart();
                            }
                        } else {
                            postOnNetError(null, 0, "网络不佳", 1);
                        }
                    } else {
                        postOnNetError(null, 0, "网络不佳", 1);
                    }
                }
            });
        }
    }

    private void initMiniStart() {
        // One check per entry of the list just stored in InitMiniProgramCache.
        for (MiniProgramEntity initMini : InitMiniProgramCache.getInitMinis()) {
            initMiniQuiteUpdate(initMini);
        }
    }

    /**
     * 初始 小程序 静默 更新
     *
     * @param initMini ..
     */
    private void initMiniQuiteUpdate(MiniProgramEntity initMini) {
        // Compares the list MD5 with the newest database record for the same appId and type; when
        // they match, nothing happens. Otherwise the target slot is 0 when no record exists, or
        // the stored history plus one. For example, newest record history 0 with md5 A and list
        // md5 B gives a download into folder 1.
        final String appId = initMini.getAppId();

        MiniProgramEntity dbMiniProgram = MiniProgramDbUtil.getTheNewMiniProgram(appId, initMini.getType());
        final String md5 = initMini.getMd5();
        if (dbMiniProgram != null && dbMiniProgram.getMd5().equals(md5)) {
            return;
        }

        int history = dbMiniProgram == null ? 0 : dbMiniProgram.getHistory() + 1;
        // The type is read for the lookup above before being forced to 0, so the download always
        // goes to the release folder.
        initMini.setType(0);
        downloadZip(initMini, history);
    }

    /* ========================================   资源  =========================================== */

    /**
     * 对比 res和DB 返回差异
     */
    private List<MiniProgramEntity> comparisonResAndDB(Context context) {
        // Lines of respJson are joined without separators before parsing. An entry is returned
        // when no release (type 0) record exists or its MD5 differs; for example, assets a and b
        // with a stored at the same MD5 return [b]. On IOException the list built so far is
        // returned.
        List<MiniProgramEntity> needUpdateMiniPrograms = new ArrayList<>();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            final AssetManager assets = context.getAssets();
            BufferedReader reader = new BufferedReader(
                new InputStreamReader(assets.open(ASSETS_PROGRAM_DIR + File.separator + ASSETS_JSON)));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            final String respJson = stringBuilder.toString();
            MiniProgramResponse miniProgramResponse = JsonUtil.fromJson(respJson, MiniProgramResponse.class);
            List<MiniProgramEntity> miniProgramDatas = miniProgramResponse.getDatas();
            for (MiniProgramEntity miniProgramData : miniProgramDatas) {
                String appId = miniProgramData.getAppId();
                MiniProgramEntity dbMiniProgram = MiniProgramDbUtil.getTheNewMiniProgram(appId, 0);
                if (dbMiniProgram == null || !miniProgramData.getMd5().equals(dbMiniProgram.getMd5())) {
                    needUpdateMiniPrograms.add(miniProgramData);
                }
            }
            return needUpdateMiniPrograms;
        } catch (IOException e) {
            e.printStackTrace();
            return needUpdateMiniPrograms;
        }
    }

    /**
     * 解压asset中zip
     *
     * @param appId ..
     */
    private void localResUpdateDb(String appId, List<MiniProgramEntity> needUpdateMiniPrograms) {
        // Reads pages.json from release/appId/0 and tags it with history 0. It then inserts the
        // program row from the matching list entry, followed by the pages row; a result of -1 from
        // either stops with an error.
        String rootDir = ROOT_DIR_RELEASE + appId;
        MiniPagesEntity miniPagesEntity;
        try {
            Gson gson = new Gson();
            miniPagesEntity = gson.fromJson(
                new FileReader(getTempDir(rootDir, 0) +
                    File.separator + PAGES_JSON), MiniPagesEntity.class);
            miniPagesEntity.setAppId(appId);
            miniPagesEntity.setHistory(0);
            // 小程序表数据库操作
            long miniDbResult = insertProgramEntity(appId, 0, needUpdateMiniPrograms);
            if (miniDbResult == -1) {
                insertDataFail(appId, 0, 0);
                return;
            }
            // pages表数据库操作
            long pagesDbResult = PageConfigDbUtil.insertPagesConfig(miniPagesEntity, 0);
            if (pagesDbResult == -1) {
                insertDataFail(appId, 0, 0);
                return;
            }

            // Slot 0 is now current for the release type, so the SDK page config is refreshed.
            checkUpdateSdkPageConfig(0, 0);
            postOnCompleteOne(appId, 0, "数据库更新成功", 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            postOnError(appId, 0, "数据库更新失败,没有找到pages.json", 0);
        }
    }

    /**
     * Only the slot in use (history 0) pushes page config; a staged slot does this only when
     * clearHistory promotes it.
     */
    private void checkUpdateSdkPageConfig(int history, int type) {
        if (history != 0) {
            return;
        }
        PageConfigDbUtil.updateSdkPageConfig(type);
    }

    /**
     * 更新数据库
     *
     * @return ..
     */
    private long insertProgramEntity(String appId, int type, List<MiniProgramEntity> needUpdateMiniPrograms) {
        // Stops at the first matching appId and resets its history to 0 before inserting; with no
        // match it returns 0, which callers accept as success.
        long result = 0;
        for (MiniProgramEntity miniProgramEntity : needUpdateMiniPrograms) {
            if (miniProgramEntity.getAppId().equals(appId)) {
                miniProgramEntity.setHistory(0);
                result = MiniProgramDbUtil.insertMiniProgram(miniProgramEntity, type);
                break;
            }
        }
        return result;
    }

    private void insertDataFail(String appId, int type, int history) {
        postOnError(appId, type, "-1 数据库操作失败，数据更新失败", history);
    }

    /**
     * For example ("…/release/app1", 2) gives "…/release/app1/2".
     */
    private String getTempDir(String rootDir, int history) {
        return rootDir + File.separator + history;
    }

    /* ========================================   压缩包  =========================================== */

    // 解析压缩包
    private void unDataZip(final UnZipListener listener) {
        // Scans only the top level of the release folder for .zip files; "app1.zip" gives appId
        // "app1", unpacked into release/app1/0.
        File file = new File(ROOT_DIR_RELEASE);
        for (final File f : file.listFiles()) {
            if (f.isFile() && ".zip".equals(f.getName().substring(f.getName().length() - 4, f.getName().length()))) {
                final String appID = f.getName().substring(0, f.getName().length() - 4);
                final String rootDir = ROOT_DIR_RELEASE + appID;
                ZipUtil.unZip(f.getAbsolutePath(), getTempDir(rootDir, 0), null, new ZipUtil.UnZipListener() {
                    @Override
                    public void onFinished() {
                        // The zip is deleted only after a successful unzip, so a failed one stays
                        // for the next scan.
                        f.delete();
                        listener.onComplete(appID);
                    }

                    @Override
                    public void onException() {
                        listener.onError(appID);
                    }
                });
            }
        }
    }

    /**
     * Copies each assets zip to release/<appId>.zip in 1 KB chunks. Returns true if any copy
     * failed, but still tries the remaining ones. mkdirs also creates the whole ROOT_DIR chain
     * checked by start.
     */
    private boolean copyZipToData(Context context, List<MiniProgramEntity> needUpdateMiniPrograms) {
        File fileDir = new File(ROOT_DIR_RELEASE);
        boolean hasError = false;
        fileDir.mkdirs();
        for (MiniProgramEntity miniProgramEntity : needUpdateMiniPrograms) {
            String path = ASSETS_PROGRAM_DIR + File.separator + miniProgramEntity.getAppId() + ".zip";
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(path);
                fos = new FileOutputStream(new File(ROOT_DIR_RELEASE + miniProgramEntity.getAppId() + ".zip"));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // read returns -1 at end of stream; byteCount limits the last write to the bytes
                // actually read.
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                hasError = true;
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return hasError;
    }

    /**
     * Reads the same catalog as comparisonResAndDB but returns every entry, for the rebuild after
     * a wipe where the database is empty.
     */
    private List<MiniProgramEntity> getAllRes(Context context) {
        List<MiniProgramEntity> miniProgramEntities = new ArrayList<>();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            final AssetManager assets = context.getAssets();
            BufferedReader reader = new BufferedReader(
                new InputStreamReader(assets.open(ASSETS_PROGRAM_DIR + File.separator + ASSETS_JSON)));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            final String respJson = stringBuilder.toString();
            MiniProgramResponse miniProgramResponse = JsonUtil.fromJson(respJson, MiniProgramResponse.class);
            List<MiniProgramEntity> miniProgramDatas = miniProgramResponse.getDatas();
            miniProgramEntities.addAll(miniProgramDatas);
            return miniProgramEntities;
        } catch (IOException e) {
            e.printStackTrace();
            return miniProgramEntities;
        }
    }

    /* ========================================   打开小程序  =========================================== */

    /**
     * 如果小程序没有下载 就去下载; 小程序更新就更新一下
     */
    private void updateMiniProgram(Context context, @NonNull final MiniProgramEntity miniProgramEntity) {
        // Runs on a pool thread. Wiped files are rebuilt from assets first, in this same thread,
        // before any lookup.
        File file = new File(ROOT_DIR);
        if (!file.exists()) {
            dealResClear(context);
        }
        final int type = miniProgramEntity.getType();
        if (miniProgramEntity.isInitError()) {
            // An entity flagged as failed at init is settled with an error at once.
            postOnError(miniProgramEntity.getAppId(), type, "小程序详情请求失败...", 0);
            return;
        }
        if (TextUtils.isEmpty(miniProgramEntity.getAppId())) {
            postOnError(null, type, "appID is NULL", 0);
            return;
        }

        // When MiniProgramTask reports this appId and type as present, finish is posted with no
        // update, so the running copy is reused.
        if (MiniProgramTask.hasMini(miniProgramEntity.getAppId(), type)) {
            postOnFinish(miniProgramEntity.getAppId(), type, "当前栈内包含此小程序，打开此版本 -- " + miniProgramEntity.getAppId(), 0);
            return;
        }
        // 强制阻塞更新 或 开发版本
        if (EnvTypeUtils.isDev(type) || InitMiniProgramCache.isForce(miniProgramEntity.getAppId()) || miniProgramEntity.isInitApi()) {
            blockOpen(miniProgramEntity);
        } else {
            dealMiniUpdate(miniProgramEntity);
        }
    }

    /**
     * 针对强制阻塞更新 或 开发版本
     */
    private void blockOpen(MiniProgramEntity miniProgramEntity) {
        // Entities of the "else" origin are replaced by the newest database record when one
        // exists, and marked with init version 2.
        if (miniProgramEntity.isInitElse()) {
            MiniProgramEntity entity = MiniProgramDbUtil.getTheNewMiniProgram(miniProgramEntity.getAppId(), miniProgramEntity.getType());
            if (entity != null) {
                miniProgramEntity = entity;
            }
            miniProgramEntity.setInitVersion(2);
        }
        if (miniProgramEntity.isInitDB()) {
            // A staged slot is waiting, so it is promoted to slot 0 before anything else.
            if (!isNewAndCurrent(miniProgramEntity.getHistory())) { // 当前history与最新的history不相同
                clearHistory(miniProgramEntity);
            }
            // The list cache holds the latest MD5 and URL; without an entry the detail API is
            // asked instead.
            MiniProgramEntity cacheEntity = InitMiniProgramCache.queryMiniProgramEntity(miniProgramEntity.getAppId());
            if (cacheEntity == null) {
                requestMiniAndUpdate(miniProgramEntity, 0);
                return;
            }
            miniProgramEntity = cacheEntity;
        }
        final String appId = miniProgramEntity.getAppId();
        final String originMd5 = miniProgramEntity.getMd5();

        final int type = miniProgramEntity.getType();

        final String url = miniProgramEntity.getUrl();

        // Without an MD5 nothing can be compared, so the detail API supplies the latest entry.
        if (TextUtils.isEmpty(originMd5)) {
            requestMiniAndUpdate(miniProgramEntity, 0);
            return;
        }

        final String rootDir = typeAndIdToPath(type, appId);
        final String tempPath = getTempDir(rootDir, 0);
        File file = new File(tempPath);
        MiniProgramEntity miniProgramEntityDb = null;
        // The database is consulted only when folder 0 exists, so a record without files forces a
        // download.
        if (file.exists()) { // 本地已存在 比对MD5是否一致
            miniProgramEntityDb = MiniProgramDbUtil.getTheNewMiniProgram(appId, type);
        }

        // Matching MD5 settles with finish; otherwise slot 0 is replaced by a download from the
        // known URL, or through the detail API when there is none.
        if (miniProgramEntityDb != null && originMd5.equals(miniProgramEntityDb.getMd5())) {
            postOnFinish(appId, type, "当前版本为最新 -- appId = " + appId, 0);
        } else {
            if (!TextUtils.isEmpty(url)) {
                downloadZip(miniProgramEntity, 0);
            } else {
                requestMiniAndUpdate(miniProgramEntity, 0);
            }
        }
    }

    /**
     * 针对没有加载好的小程序 先使用最后一条记录启动小程序 在更新小程序
     *
     * @param miniProgramEntity ..
     */
    private void dealMiniUpdate(MiniProgramEntity miniProgramEntity) {
        // Resolves the entity: the newest database record (init version 2), else the list cache
        // entry (init version 3), else the detail API with history 0.
        if (miniProgramEntity.isInitElse()) {
            MiniProgramEntity entity = MiniProgramDbUtil.getTheNewMiniProgram(miniProgramEntity.getAppId(), miniProgramEntity.getType());
            if (entity != null) { // 数据库有
                entity.setInitVersion(2);
                miniProgramEntity = entity;
            } else { // 数据库没有 需要去缓存中查找
                entity = InitMiniProgramCache.queryMiniProgramEntity(miniProgramEntity.getAppId());
                if (entity == null) { // 缓存没有 在请求网络
                    requestMiniAndUpdate(miniProgramEntity, 0);
                    return;
                }
                entity.setInitVersion(3);
                miniProgramEntity = entity;
            }
        }

        // Entities from the API are handled like forced opens, waiting for the download.
        if (miniProgramEntity.isInitNet()) { // 从接口获取
            blockUpdate(miniProgramEntity);
            return;
        }

        // A list-cache entity has no local copy, so the user waits on the detail request into slot
        // 0.
        if (miniProgramEntity.isInitCache()) {
            requestMiniAndUpdate(miniProgramEntity, 0);
        } else { // 数据库里面拿来的
            int type = miniProgramEntity.getType();
            // A database entity opens at once. With history 0 it finishes directly; otherwise the
            // staged slot is promoted and the open finishes at 0, or fails if the rename did not
            // succeed.
            if (isNewAndCurrent(miniProgramEntity.getHistory())) { // 当前本地只有一条记录
                postOnFinish(miniProgramEntity.getAppId(), type, "本地只有一条记录 -- appId = " + miniProgramEntity.getAppId(), miniProgramEntity.getHistory());
            } else { // 替换成最新
                boolean clearResult = clearHistory(miniProgramEntity);
                if (clearResult) {
                    postOnFinish(miniProgramEntity.getAppId(), type, "本地多条记录 已替换最新 -- appId = " + miniProgramEntity.getAppId(), 0);
                } else {
                    postOnError(miniProgramEntity.getAppId(), type, "文件操作失败！！！", 0);
                }
            }
            // 使用灰度列表时不走静默更新
            if (!sUseGrayScaleList) {
                // Afterwards the detail API is checked in the background. After a promotion the
                // history is 0, so the new bundle is staged in slot 1.
                quiteUpdate(miniProgramEntity);
            }
        }
    }

    /**
     * Promotes staged slot h to slot 0; callers only reach this with h above 0. It deletes folders
     * 0..h-1 and renames folder h to 0, for example h=2 deletes 0 and 1 and renames 2 to 0. It
     * then rewrites the database rows with history 0 and refreshes the SDK page config.
     */
    private boolean clearHistory(MiniProgramEntity miniProgramEntity) {
        final int curHistory = miniProgramEntity.getHistory();
        for (int i = 0; i < curHistory; i++) {
            String rootDir = typeAndIdToPath(miniProgramEntity.getType(), miniProgramEntity.getAppId());
            String destPath = getTempDir(rootDir, i);
            File destFile = new File(destPath);
            FileUtils.deleteFile(destFile);
        }

        String rootDir = typeAndIdToPath(miniProgramEntity.getType(), miniProgramEntity.getAppId());
        String srcPath = getTempDir(rootDir, curHistory);
        File srcFile = new File(srcPath);

        rootDir = typeAndIdToPath(miniProgramEntity.getType(), miniProgramEntity.getAppId());
        String destPath = getTempDir(rootDir, 0);
        File destFile = new File(destPath);
        boolean result = srcFile.renameTo(destFile);
        // A failed rename returns before the database is touched, so the rows still describe the
        // staged slot.
        if (!result) {
            return false;
        }

        // Older database rows go first; the newest program and pages rows are then rewritten with
        // history 0 to match the renamed folder.
        MiniProgramDbUtil.deleteOldMiniProgram(miniProgramEntity.getAppId(), curHistory, miniProgramEntity.getType());
        MiniPagesEntity miniPagesEntity = MiniProgramDbUtil.getTheNewPagesEntity(miniProgramEntity.getAppId(), curHistory, miniProgramEntity.getType());
        miniProgramEntity.setHistory(0);
        miniPagesEntity.setHistory(0);
        MiniProgramDbUtil.updateMiniProgram(miniProgramEntity, miniProgramEntity.getType());
        MiniProgramDbUtil.updateMiniPagesEntity(miniPagesEntity, miniProgramEntity.getType());

        checkUpdateSdkPageConfig(0, miniProgramEntity.getType());
        return true;
    }

    private void quiteUpdate(MiniProgramEntity miniProgramEntity) {
        // Stages into the next slot, for example history 0 gives slot 1. Posts for history above 0
        // are only logged, so the listener already settled is not called again.
        int history = miniProgramEntity.getHistory() + 1;
        requestMiniAndUpdate(miniProgramEntity, history);
    }

    /**
     * 通过接口获取下来的小程序
     */
    private void blockUpdate(MiniProgramEntity miniProgramEntity) {
        // Entity from the API: a missing MD5 or URL sends it through the detail API; otherwise
        // slot 0 is downloaded directly.
        final String appID = miniProgramEntity.getAppId();
        final String originMd5 = miniProgramEntity.getMd5();
        final int type = miniProgramEntity.getType();
        final String url = miniProgramEntity.getUrl();

        if (TextUtils.isEmpty(originMd5)) {
            requestMiniAndUpdate(miniProgramEntity, 0);
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            downloadZip(miniProgramEntity, 0);
        } else {
            requestMiniAndUpdate(miniProgramEntity, 0);
        }
    }

    /* ========================================   接口下载小程序  =========================================== */

    /**
     * 下载压缩包
     */
    private void downloadZip(final MiniProgramEntity miniProgramEntity, final int history) {
        // Downloads to <typeFolder>/<appId>.zip, for example release/app1.zip. On success it
        // unzips into the history slot, then records the bundle with createBean. On failure it
        // posts a net error carrying the same history.
        final String appId = miniProgramEntity.getAppId();
        postProgress(appId, FIVE, history);
        String url = miniProgramEntity.getUrl();
        final int type = miniProgramEntity.getType();
        String typePath = typeToPath(type);
        String zipFile = typePath + appId + ".zip";

        new BundleDownloader().download(url, zipFile, appId, type == 0 ? true : false, sUseGrayScaleList,
                new BundleDownloader.DownloaderListener() {
                    @Override
                    public void onDownloadOneSucc(String zipFileString, String appId) {
                        unZipFolder(zipFileString, appId, type, history,//
                                new UnZipListener() {
                                    @Override
                                    public void onComplete(String appId) {
                                        // 创建实体类解析json 持久化数据
                                        createBean(appId, type, miniProgramEntity, history);
                                    }

                                    @Override
                                    public void onError(String appId) {
                                        postOnError(appId, type, "解压失败", history); // 回调
                                    }
                                });
                    }

                    @Override
                    public void onDownloadOneFailed(String appId) {
                        // With history above 0 this failure is only logged.
                        postOnNetError(appId, type, "资源包下载失败", history); // 回调
                    }

                    @Override
                    public void onDownloadFinish() {
                    }
                }, new ProgressResponseBody.ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, long loadedLength, boolean isLoading) {
                // Maps the download onto 5..90; the multiplication comes before the division in
                // long arithmetic. Example: 50 of 100 bytes gives 50*85/100 = 42, plus 5 = 47.
                int progress = (int) (bytesRead * (EIGHTY_FIVE) / loadedLength) + FIVE;
                postProgress(appId, progress, history);
            }
        });
    }

    /**
     * 生成小程序实体
     */
    private void createBean(String appId, int type, MiniProgramEntity miniProgramEntity, int history) {
        // A fresh install (history 0) removes the existing database rows first; a staged slot adds
        // rows alongside the current ones. pages.json from the slot is tagged with appId and
        // history, then the program and pages rows are inserted, and -1 from either stops with an
        // error.
        postProgress(appId, NINETY_FIVE, history);
        String rootDir = typeAndIdToPath(type, appId);
        String tempPath = getTempDir(rootDir, history) + File.separator;
        // 数据库操作
        if (history == 0) {
            MiniProgramDbUtil.deleteMiniProgram(appId, miniProgramEntity.getType());
        }
        // Parse errors and any other exception are reported with the history, so failures in
        // staged slots are only logged.
        try {
            MiniPagesEntity miniPagesEntity = new Gson().fromJson(new FileReader(tempPath + PAGES_JSON), MiniPagesEntity.class);
            miniPagesEntity.setAppId(appId);
            miniPagesEntity.setHistory(history);
            miniProgramEntity.setHistory(history);
            long result = MiniProgramDbUtil.insertMiniProgram(miniProgramEntity, type);
            if (result == -1) {
                insertDataFail(appId, type, history);
                return;
            }
            long result1 = PageConfigDbUtil.insertPagesConfig(miniPagesEntity, type);
            if (result1 == -1) {
                insertDataFail(appId, type, history);
                return;
            }
            checkUpdateSdkPageConfig(history, type);
            postOnCompleteOne(appId, type, "数据库更新成功", history);
        } catch (FileNotFoundException e) {
            postOnError(appId, type, "没有找到pages.json", history);
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            postOnError(appId, type, "json解析错误", history);
            e.printStackTrace();
        } catch (Exception e) {
            postOnError(appId, type, "未知错误", history);
            e.printStackTrace();
        }
    }

    private void unZipFolder(String zipFileString, final String appId, int type, int history, final UnZipListener listener) {
        // The target slot path is removed first, then the zip is unpacked into it; the zip file is
        // deleted only on success.
        String rootDir = typeAndIdToPath(type, appId);
        String path = getTempDir(rootDir, history);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ZipUtil.unZip(zipFileString, path, null, new ZipUtil.UnZipListener() {
            @Override
            public void onFinished() {
                File file = new File(zipFileString);
                file.delete();
                listener.onComplete(appId);
            }

            @Override
            public void onException() {
                listener.onError(appId);
            }
        });
    }

    /* ========================================   详情接口  =========================================== */

    private void requestMiniAndUpdate(final MiniProgramEntity miniProgramEntity, final int history) {
        // GETs the detail URL with the appId appended. A transport failure posts an error; a bad
        // status, body or result code posts a net error. Both carry the history, so only waiting
        // (history 0) requests reach listeners.
        final String appID = miniProgramEntity.getAppId();
        final int type = miniProgramEntity.getType();

        final Request request = new Request.Builder().url(getDetailUrl() + appID).build();

        NetworkClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postOnError(appID, type, "网络不佳", history);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        MiniProgramDetailResp miniProgramDetailResp = JsonUtil.fromJson(
                            body.string(), MiniProgramDetailResp.class);
                        if (miniProgramDetailResp == null || miniProgramDetailResp.getResultCode() != 0) {
                            postOnNetError(appID, type, "接口请求失败", history);
                            return;
                        } else {
                            dealMiniProgramDetail(appID, miniProgramEntity, miniProgramDetailResp.getDatas(), type, history);
                        }
                    } else {
                        postOnNetError(appID, type, "接口请求失败", history);
                    }
                } else {
                    postOnNetError(appID, type, "接口请求失败", history);
                }
            }
        });
    }

    private void dealMiniProgramDetail(String appId, MiniProgramEntity miniProgramEntity, MiniProgramDetailResp.DetailDatas detailDatas, int type, int history) {
        // The version list for the requested type must be present and non-empty, or the request
        // ends with an error.
        if (detailDatas.getListByType(type) == null
            || detailDatas.getListByType(type).size() <= 0) {
            postOnError(appId, type, "小程序详情数据源有问题", history);
            return;
        }
        MiniProgramEntity latestEntity = getLatestEntity(detailDatas.getListByType(type));
        if (latestEntity == null) {
            postOnError(appId, type, "小程序详情数据源有问题", history);
            return;
        }

        // The applet entry supplies display fields shared by every version, copied onto the chosen
        // latest version.
        latestEntity.setIcon(detailDatas.getAppletEntity().getIcon());
        latestEntity.setAppName(detailDatas.getAppletEntity().getAppName());
        latestEntity.setCompany(detailDatas.getAppletEntity().getCompany());
        latestEntity.setShowType(detailDatas.getAppletEntity().getShowType());
        latestEntity.setType(type);

        checkUpdateIconName(miniProgramEntity, latestEntity, type);

        // Compared against the entity passed in, which for a database entity is the installed MD5.
        // Installed A and latest B starts a download into the given slot.
        if (latestEntity.getMd5().equals(miniProgramEntity.getMd5())) {
            postOnFinish(appId, type, "小程序当前已为最新，无需更新 appId = " + appId, history);
            return;
        }
        downloadZip(latestEntity, history);
    }

    private void checkUpdateIconName(MiniProgramEntity cacheEntity, MiniProgramEntity latestEntity, int type) {
        // A field counts as changed only when the API value is non-empty and differs; the collect
        // flag is compared directly.
        boolean isIconChange = !TextUtils.isEmpty(latestEntity.getIcon())
            && !latestEntity.getIcon().equals(cacheEntity.getIcon());

        boolean isAppNameChange = !TextUtils.isEmpty(latestEntity.getAppName())
            && !latestEntity.getAppName().equals(cacheEntity.getAppName());

        boolean isCompanyChange = !TextUtils.isEmpty(latestEntity.getCompany())
            && !latestEntity.getCompany().equals(cacheEntity.getCompany());

        boolean isCollectionChange = latestEntity.isAllowCollect() != cacheEntity.isAllowCollect();

        boolean isChange = isIconChange || isAppNameChange || isCompanyChange || isCollectionChange;
        // Only database-origin entities are written back, and when any field differs all four are
        // copied from the API entity together.
        if (cacheEntity.isInitDB() && isChange) { // 数据库有
            // 数据库有 且值与从接口中获取的值不一致时 持久化接口中的值
            cacheEntity.setIcon(latestEntity.getIcon());
            cacheEntity.setAppName(latestEntity.getAppName());
            cacheEntity.setCompany(latestEntity.getCompany());
            cacheEntity.setAllowCollect(latestEntity.isAllowCollect());
            MiniProgramDbUtil.updateMiniProgramInfo(cacheEntity, type);
            LogUtil.debug(TAG, "数据库有更新 更新小程序icon or name -- appId = " + latestEntity.getAppId());
        }
    }

    private MiniProgramEntity getLatestEntity(List<MiniProgramEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return null;
        }
        // Sorts the caller's list in place, in descending string order of updateTime with null
        // treated as "", so entries without a time come last; for example "b", "a" and null order
        // as b, a, null, and b is returned.
        Collections.sort(entities, new Comparator<MiniProgramEntity>() {
            @Override
            public int compare(MiniProgramEntity o1, MiniProgramEntity o2) {
                String updateTime1 = o1.getUpdateTime() == null ? "" : o1.getUpdateTime();
                String updateTime2 = o2.getUpdateTime() == null ? "" : o2.getUpdateTime();
                return updateTime2.compareTo(updateTime1);
            }
        });

        return entities.get(0);
    }

    /* ========================================   异常清空  =========================================== */

    private void dealResClear(final Context context) {
        // Rebuilds everything from assets. It clears the database and all preferences, copies
        // every bundled zip, and unzips and records each one. Because version_code is cleared here
        // and not stored again, the next launch runs the asset diff once more, which copies only
        // bundles whose MD5 still differs.
        LogUtil.warn("小程序文件被清空了！");
        MiniProgramDbUtil.clearMiniProgramDb();
        PreferenceUtil.clear();
        final List<MiniProgramEntity> allRes = getAllRes(context);
        boolean hasError = copyZipToData(context, allRes);
        // Any copy error stops before unzipping, so nothing from this run is recorded in the
        // database.
        if (hasError) {
            return;
        }
        unDataZip(new UnZipListener() { // 解析压缩包
            @Override
            public void onComplete(String appId) {
                localResUpdateDb(appId, allRes);
            }

            @Override
            public void onError(String appId) {
            }
        });

    }

    /* ========================================   各页面类型路径价差  =========================================== */

    public static String typeToPath(int type) {
        // Dev types map to develop/, trial types to trial/, and every other value to release/.
        String typePath = null;
        if (EnvTypeUtils.isDev(type)) {
            typePath = ROOT_DIR_DEV;
        } else if (EnvTypeUtils.isTrial(type)) {
            typePath = ROOT_DIR_TRIAL;
        } else {
            typePath = ROOT_DIR_RELEASE;
        }
        return typePath;
    }

    private static String typeAndIdToPath(int type, String appId) {
        // Same mapping with the appId appended and no trailing separator, for example
        // …/release/app1.
        if (EnvTypeUtils.isDev(type)) {
            return ROOT_DIR_DEV + appId;
        } else if (EnvTypeUtils.isTrial(type)) {
            return ROOT_DIR_TRIAL + appId;
        } else {
            return ROOT_DIR_RELEASE + appId;
        }
    }

    /* ========================================   回调  =========================================== */

    private void postOnError(String appId, int type, String msg, int history) {
        // Always logs. Returns when nobody is waiting or the history marks a staged slot.
        // Otherwise, on the main thread, it calls onError for every event matching appId and type
        // and removes those events, and then reports to the exception adapter.
        LogUtil.debug(TAG, historyToDesc(history) + "appID = " + appId + "-- " + "msg = " + msg);
        if (mMiniUpdateEvents.size() <= 0 || history > 0) {
            return;
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the list may have emptied between posting and running.
                if (mMiniUpdateEvents.size() <= 0) {
                    return;
                }
                for (MiniUpdateEvent event : mMiniUpdateEvents) {
                    if (event.equal(appId, type)) {
                        event.getMiniUpdateListener().onError(msg, appId);
                        removeEvent(event);
                    }
                }
            }
        });
        // A new Throwable captures the current call stack for the report; it is only built for
        // waiting requests with listeners present.
        String mStackTraceString = Log.getStackTraceString(new Throwable());
        FundRegisterCenter.getExceptReportAdapter().onMpException(msg, mStackTraceString);
    }

    private void postOnNetError(String appId, int type, String msg, int history) {
        // Same filtering and delivery as postOnError, but calls onNetError.
        LogUtil.debug(TAG, historyToDesc(history) + "appID = " + appId + "-- " + "msg = " + msg);
        if (mMiniUpdateEvents.size() <= 0 || history > 0) {
            return;
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mMiniUpdateEvents.size() <= 0) {
                    return;
                }
                for (MiniUpdateEvent event : mMiniUpdateEvents) {
                    if (event.equal(appId, type)) {
                        event.getMiniUpdateListener().onNetError(msg, appId);
                        removeEvent(event);
                    }
                }
            }
        });
        String mStackTraceString = Log.getStackTraceString(new Throwable());
        FundRegisterCenter.getExceptReportAdapter().onMpException(msg, mStackTraceString);
    }

    private void postOnCompleteOne(String appId, int type, String msg, int history) {
        LogUtil.debug(TAG, historyToDesc(history) + "appID = " + appId + "-- " + "msg = " + msg);
        // Marks 100 % before settling; unlike the error posts, nothing is sent to the exception
        // adapter.
        postProgress(appId, HUNDRED, history);
        if (mMiniUpdateEvents.size() <= 0 || history > 0) {
            return;
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mMiniUpdateEvents.size() <= 0) {
                    return;
                }
                for (MiniUpdateEvent event : mMiniUpdateEvents) {
                    if (event.equal(appId, type)) {
                        event.getMiniUpdateListener().completeOne(msg, appId);
                        removeEvent(event);
                    }
                }
            }
        });
    }

    private void postOnFinish(String appId, int type, String msg, int history) {
        // Same filtering and delivery, calling finish with only the appId.
        LogUtil.debug(TAG, historyToDesc(history) + "msg = " + msg);
        if (mMiniUpdateEvents.size() <= 0 || history > 0) {
            return;
        }

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mMiniUpdateEvents.size() <= 0) {
                    return;
                }
                for (MiniUpdateEvent event : mMiniUpdateEvents) {
                    if (event.equal(appId, type)) {
                        event.getMiniUpdateListener().finish(appId);
                        removeEvent(event);
                    }
                }
            }
        });
    }

    private String historyToDesc(final int history) {
        // Slot 0 is labelled as a blocking update and any other slot as a silent install.
        return history == 0 ? " 阻塞更新 -- " : " 静默安装 -- ";
    }

    private void postProgress(String appId, int progress, int history) { // 进度暂不回调
    }

    /**
     * Slot 0 is the one in use, so history 0 means no staged version is waiting for promotion.
     */
    private boolean isNewAndCurrent(int history) { // 当前的为最新
        return history == 0;
    }

    /* ========================================   大回调  =========================================== */

    public interface MiniProgramUpdateListener {
        void completeOne(String appId, String msg);

        void finish(String msg);

        void onError(String appId, String msg);

        void onNetError(String appId, String msg);

        void onProgress(int percent);
    }

}
