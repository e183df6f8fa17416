/*
 * Runs the mini program update flow end to end against a PlaygroundServer. The server serves zips
 * written into a temporary folder and is reached through an interceptor added to the shared HTTP
 * client. Each test writes an archive with zip, asks for the program list, and then polls the
 * database, the unpacked files or the opened activity with await, since the work completes
 * asynchronously. Tests that swap the client or turn on the gray list change shared static state,
 * and the gray flag is reset in a finally block so later tests see the release list.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.fundandroidweex.share.ShareHelper;
import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.libutil.thread.ThreadPoolManager;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Dispatcher;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root the server serves from; zip writes each archive at env/appId.zip under it.
     */
    private File folder;
    private PlaygroundServer server;

    @Before
    public void pointAtServer() throws Exception {
        folder = Files.createTempDirectory("playground-server").toFile();
        server = new PlaygroundServer(folder);
        // Every request made through the library's client now passes through the server's
        // interceptor.
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
        settle(); // the start's own list request is over before the folder gets programs
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newProgramIsListedDownloadedStoredAndOpens() throws Exception {
        // The returned MD5 is what the stored row must carry once the download is done.
        String md5 = zip("release", "listed", "v1");
        NewMiniProgramUpdateManager.getInstance().requestMiniList();
        // The second argument is the env number; rows stored under 0 unpack below
        // ROOT_DIR_RELEASE, as the paths checked here show.
        MiniProgramEntity stored = await(() -> MiniProgramDbUtil.getTheNewMiniProgram("listed", 0));
        assertEquals(md5, stored.getMd5());
        // A first download is stored with history 0 and unpacked straight into folder 0, and the
        // downloaded zip is removed afterwards.
        assertEquals(0, stored.getHistory());
        String dir = NewMiniProgramUpdateManager.ROOT_DIR_RELEASE + "listed";
        assertEquals("v1", read(dir + "/0/pages/index.js"));
        assertFalse(new File(dir + ".zip").exists());
        // The page config also becomes available asynchronously, so it is awaited too.
        assertNotNull(await(() -> AppUtil.getPageConfig("listed")));

        FundPlayground.startWxActivity(app, "weex/listed/pages/index");
        // Builds the activity from the intent that startWxActivity queued on the application.
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A missing instance counts as not ready, so await keeps polling instead of failing.
        String bundleUrl = await(() -> activity.getMiniProgramPage().getWXSDKInstance() == null ? null
                : activity.getMiniProgramPage().getWXSDKInstance().getBundleUrl());
        // The route weex/listed/pages/index resolves to the unpacked index.js of folder 0.
        assertEquals(dir + "/0/pages/index.js", bundleUrl);

        // as the server describes it: a poster from its icon, and the recent-used hint on the first close
        assertEquals("1.0.1", stored.getVersion());
        String[] poster = new String[1];
        // The failure message is stored as the result too, so a failed poster still ends the wait
        // and is then rejected by the isFile check.
        ShareHelper.generatePoster(null, new ShareHelper.ShareCallback() {
            public void onImageReady(String imageFilePath) {
                poster[0] = imageFilePath;
            }

            public void onError() {
                poster[0] = "分享图生成失败";
            }
        });
        assertTrue(new File(await(() -> poster[0])).isFile());
        activity.finish();
        // The first close is held back: the activity does not finish and shows the recent-used
        // hint fragment instead.
        assertFalse(activity.isFinishing());
        assertNotNull(await(() -> activity.getSupportFragmentManager().findFragmentByTag("RecentUsedHintDialogFragment")));
    }

    @Test
    public void changedZipIsFetchedSilentlyAndReplacesTheStoredOneOnOpen() throws Exception {
        zip("release", "changed", "v1");
        NewMiniProgramUpdateManager.getInstance().requestMiniList();
        await(() -> MiniProgramDbUtil.getTheNewMiniProgram("changed", 0));
        // Rewriting the same app with new page text gives a new MD5, which the second list request
        // must notice.
        String md5 = zip("release", "changed", "v2");
        NewMiniProgramUpdateManager.getInstance().requestMiniList();
        // Polls until the newest row carries the new MD5, since the row from the first download
        // would already satisfy a plain non-null check.
        MiniProgramEntity pending = await(() -> md5.equals(MiniProgramDbUtil.getTheNewMiniProgram("changed", 0).getMd5())
                ? MiniProgramDbUtil.getTheNewMiniProgram("changed", 0) : null);
        // The silently fetched copy is stored with history 1 until the program is opened.
        assertEquals(1, pending.getHistory());

        List<String> results = new ArrayList<>();
        MiniProgramEntity open = new MiniProgramEntity();
        open.setAppId("changed");
        NewMiniProgramUpdateManager.getInstance().openMiniProgram(app, open, new MiniUpdateEvent.MiniUpdateListener() {
            public void onProgress(int progress) {
            }

            public void onError(String path, String appId) {
                results.add("error " + appId);
            }

            public void completeOne(String path, String appId) {
                results.add("completeOne " + appId);
            }

            public void finish(String appId) {
                results.add("finish " + appId);
            }

            public void onNetError(String netType, String appId) {
                results.add("netError " + appId);
            }
        });
        await(() -> results.isEmpty() ? null : results);
        // Only finish is heard; no error, net error or per-item completion reaches the listener.
        assertEquals("[finish changed]", results.toString());
        assertEquals(md5, MiniProgramDbUtil.getCurrentMiniProgram("changed", 0).getMd5());
        assertEquals("v2", read(NewMiniProgramUpdateManager.ROOT_DIR_RELEASE + "changed/0/pages/index.js"));
        // After opening, folder 0 holds the new page text and no folder 1 is left.
        assertFalse(new File(NewMiniProgramUpdateManager.ROOT_DIR_RELEASE + "changed/1").exists());
    }

    @Test
    public void offlineTheCachedListIsUsed() throws Exception {
        zip("release", "cached", "v1");
        NewMiniProgramUpdateManager.getInstance().requestMiniList();
        await(() -> MiniProgramDbUtil.getTheNewMiniProgram("cached", 0));
        zip("release", "later", "v1");
        // The cache is seeded with an empty list before going offline.
        InitMiniProgramCache.initDatas(new ArrayList<>());
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        NewMiniProgramUpdateManager.getInstance().requestMiniList();
        assertNotNull(InitMiniProgramCache.queryMiniProgramEntity("cached"));
        // The later app was only put on the server after the last online list, so the offline
        // request cannot know it.
        assertNull(InitMiniProgramCache.queryMiniProgramEntity("later"));
    }

    @Test
    public void failedDownloadFallsBackToTheBackupUrl() throws Exception {
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(chain -> {
            // Every request under /zip/ fails, so the stored MD5 can only come from a download
            // outside that path.
            if (chain.request().url().encodedPath().startsWith("/zip/")) {
                throw new IOException("zip host unreachable");
            }
            return chain.proceed(chain.request());
        }).build(), false);
        String md5 = zip("release", "backup", "v1");
        NewMiniProgramUpdateManager.getInstance().requestMiniList();
        assertEquals(md5, await(() -> MiniProgramDbUtil.getTheNewMiniProgram("backup", 0)).getMd5());
    }

    @Test
    public void grayListServesTheGrayVersion() throws Exception {
        zip("release", "gray_app", "v1");
        String md5 = zip("gray", "gray_app", "v2");
        // The gray flag is static; the finally block clears it so later tests get the release
        // list.
        FundPlayground.setUseGrayList(true);
        try {
            NewMiniProgramUpdateManager.getInstance().requestMiniList();
            assertEquals(md5, await(() -> MiniProgramDbUtil.getTheNewMiniProgram("gray_app", 0)).getMd5());
        } finally {
            FundPlayground.setUseGrayList(false);
        }
    }

    @Test
    public void unknownProgramShowsTheNetworkErrorAndMissingPageTheLoadError() throws Exception {
        FundPlayground.startWxActivity(app, "weex/unknown");
        Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // An unknown app id ends in a shown AlertDialog.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? true : null));

        zip("release", "pageless", "v1");
        NewMiniProgramUpdateManager.getInstance().requestMiniList();
        await(() -> MiniProgramDbUtil.getTheNewMiniProgram("pageless", 0));
        FundPlayground.startWxActivity(app, "weex/pageless/pages/missing");
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The program exists, but the route names a page it lacks, which shows the error layout
        // instead.
        await(() -> activity.findViewById(R.id.ll_error) != null && activity.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE ? true : null);
    }

    @Test
    public void batchEndsAfterItsLastDownloadFailedOrCutOffAndRunsAgain() throws Exception {
        zip("release", "cut", "v1");
        cutOff("/zip/release/cut.zip");
        // The list is synchronized, so entries added by callbacks off the test thread are seen by
        // the polling below.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        BundleDownloader.DownloaderListener listener = new BundleDownloader.DownloaderListener() {
            public void onDownloadFinish() {
                heard.add("finish");
            }

            public void onDownloadOneSucc(String path, String appId) {
                heard.add("succ " + appId);
            }

            public void onDownloadOneFailed(String appId) {
                heard.add("failed " + appId);
            }
        };
        BundleDownloader downloader = new BundleDownloader();
        String path = new File(folder, "saved/app.zip").getPath();
        // No archive was ever written for this name, and the batch reports its failure before its
        // finish.
        downloader.download(Collections.singletonList("https://zip.example/zip/release/missing.zip"), Collections.singletonList(path), Collections.singletonList("missing"), listener);
        await(() -> heard.size() == 2 ? true : null);
        // The same downloader and target path run a second batch, this time against a body cut off
        // after ten bytes.
        downloader.download(Collections.singletonList("https://zip.example/zip/release/cut.zip"), Collections.singletonList(path), Collections.singletonList("cut"), listener);
        await(() -> heard.size() == 4 ? true : null);
        // Each one-item batch reports the item's failure and then its finish, and the second batch
        // runs even though the first failed.
        assertEquals("[failed missing, finish, failed cut, finish]", heard.toString());
    }

    @Test
    public void detailCutOffPartwayShowsTheNetworkError() throws Exception {
        // The detail answer breaks off partway, and opening an unknown app must then still end in
        // the network error dialog.
        cutOff("/api/miniprogram/detail");
        FundPlayground.startWxActivity(app, "weex/unknown");
        Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? true : null));
    }

    @Test
    public void deleteRemovesOnlyTheRowsOfItsEnv() throws Exception {
        MiniProgramEntity entity = new MiniProgramEntity();
        entity.setAppId("both");
        entity.setMd5("m");
        MiniProgramDbUtil.insertMiniProgram(entity, 0);
        MiniProgramDbUtil.insertMiniProgram(entity, 1);
        new File(NewMiniProgramUpdateManager.ROOT_DIR_DEV + "both/0").mkdirs();

        // Deleting under env 1 drops that env's row and its ROOT_DIR_DEV folder but keeps the env
        // 0 row.
        NewMiniProgramUpdateManager.deleteMiniProgram("both", 1);
        assertNull(MiniProgramDbUtil.getTheNewMiniProgram("both", 1));
        assertFalse(new File(NewMiniProgramUpdateManager.ROOT_DIR_DEV + "both").exists());
        assertNotNull(MiniProgramDbUtil.getTheNewMiniProgram("both", 0));
    }

    private String zip(String env, String appId, String page) throws Exception {
        // The archive is written at env/appId.zip under the server folder, with env being release
        // or gray in these tests.
        File zip = new File(folder, env + "/" + appId + ".zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // pages.json lists one page, pages/index, whose script is the page text;
            // description.json carries version 1.0.1.
            out.putNextEntry(new ZipEntry("pages.json"));
            out.write("{\"pages\":[{\"path\":\"pages/index\"}],\"globalStyle\":{\"backgroundColor\":\"#FFFFFF\"}}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("pages/index.js"));
            out.write(page.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("description.json"));
            out.write("{\"company\":\"Teldatro\",\"version\":\"1.0.1\",\"showType\":1}".getBytes(StandardCharsets.UTF_8));
        }
        // The stream is closed by this point, so the hash covers the finished archive. Each byte
        // becomes two lowercase hex digits, 0x0a giving 0a, for 32 characters in all.
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The server's answers on this path break off after their first bytes, as a dropped connection does. */
    private static void cutOff(String path) {
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(chain -> {
            // Proceeds first, so every path still reaches the server and only the matching one is
            // altered.
            Response response = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().equals(path)) {
                return response;
            }
            // Reads the whole body and keeps its first ten bytes.
            Buffer start = new Buffer().write(response.body().bytes(), 0, 10);
            ForwardingSource broken = new ForwardingSource(start) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // Running out of the ten bytes turns the normal end of stream into a reset, so
                    // the reader fails instead of seeing a short but complete body.
                    if (read == -1) {
                        throw new IOException("connection reset");
                    }
                    return read;
                }
            };
            // A length of -1 leaves the client no declared size to check against.
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), -1, Okio.buffer(broken))).build();
        }).build(), false);
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static <T> T await(Callable<T> value) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds in all, idling the main looper before each
        // check so posted callbacks run. Null means not yet; any other value ends the wait.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Waits until the library's four pool threads and its HTTP calls have nothing left to do.
     */
    private static void settle() throws Exception {
        // Five parties: the four pool tasks and this thread. The barrier only trips when four
        // tasks run at once, so each pool thread has finished what it was doing before.
        CyclicBarrier barrier = new CyclicBarrier(5);
        for (int i = 0; i < 4; i++) {
            ThreadPoolManager.getInstance().execute(() -> {
                try {
                    barrier.await();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        // Fails with a timeout after 10 seconds if the pool never frees all four threads.
        barrier.await(10, TimeUnit.SECONDS);
        Dispatcher dispatcher = NetworkClient.getClient().dispatcher();
        // Then waits until the client's running and queued calls both reach zero.
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? true : null);
    }
}
