/*
 * Exercises RNCommonModule through the instance held by the running React context. MainActivity
 * has started and the 3.0.0 version check (same as the app, not forced) has been answered, so no
 * update dialog interferes. Each test passes TestPromise objects, then checks how they settled,
 * which activity was started, and which JS events were emitted. events() reads those events back
 * from the context's recorded JS calls. The tests cover key-value storage, URL opening limited by
 * the server's white list, bundle download and unzip with their progress events, a corrupted zip,
 * and native event forwarding.
 */
package com.em.eminsurance.rn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.em.eminsurance.MainActivity;
import com.em.eminsurance.MainApplication;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.activity.WebViewActivity;
import com.em.eminsurance.server.InsuranceServer;
import com.em.eminsurance.util.FileUtil;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** RNCommonModule's methods called as JS calls them, on the module MyAppPackage registers, with the React host running. */
@RunWith(RobolectricTestRunner.class)
public class RNCommonModuleTest {
    private InsuranceServer server;
    private MainActivity activity;
    private ReactContext context;
    private RNCommonModule module;

    @Before
    public void startHost() throws Exception {
        server = ServerSupport.start();
        // Only this host is listed, so openWeb should refuse any other.
        server.whiteList.add("h5app.insurer.example");
        server.publishVersion("3.0.0", false, "");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once this answer is handled, the white list above is in place for openWeb.
        ServerSupport.awaitAnswer(server, "/versionSupport");
        context = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        module = (RNCommonModule) context.getNativeModule("RNCommonModule");
    }

    @After
    public void stop() {
        server.stop();
    }

    private List<String> events() {
        // Takes the first argument of each recorded call as the event name, which assumes every
        // call's first argument is a String.
        return context.getJSCalls().stream().map(c -> (String) c.args[0]).collect(Collectors.toList());
    }

    @Test
    public void storageRoundTrip() {
        TestPromise set = new TestPromise(), get = new TestPromise();
        module.setUserInfo("{\"insUserId\":\"u1\"}", set);
        module.getUserInfo(get);
        assertTrue(set.resolved());
        assertEquals("{\"insUserId\":\"u1\"}", get.value);

        TestPromise setItem = new TestPromise(), getItem = new TestPromise(), remove = new TestPromise(),
                after = new TestPromise(), removeNoKey = new TestPromise();
        module.setLocalItem("theme", "dark", setItem);
        module.getLocalItem("theme", getItem);
        module.removeLocalItem("theme", remove);
        module.getLocalItem("theme", after);
        // An empty key is rejected, so removeNoKey does not count as resolved.
        module.removeLocalItem("", removeNoKey);
        assertTrue(setItem.resolved());
        assertEquals("dark", getItem.value);
        assertTrue(remove.resolved());
        // A key that has been removed resolves with the empty string, not null.
        assertEquals("", after.value);
        assertFalse(removeNoKey.resolved());
    }

    @Test
    public void openWebOpensWhiteListedUrlsOnlyAndOpenBrowserAndStoreSettle() {
        TestPromise allowed = new TestPromise(), refused = new TestPromise(), browser = new TestPromise();
        // A listed host resolves and starts WebViewActivity, with the URL in the "url" extra.
        module.openWeb("https://h5app.insurer.example/baoxian/v1.0.0/home", allowed);
        assertTrue(allowed.resolved());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5app.insurer.example/baoxian/v1.0.0/home", web.getStringExtra("url"));

        module.openWeb("https://other.example/page", refused);
        // An unlisted host rejects with the message text checked here and starts no activity.
        assertTrue(refused.message.contains("白名单"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // openBrowser has no white-list check: the same refused URL opens through ACTION_VIEW.
        module.openBrowser("https://other.example/page", browser);
        assertTrue(browser.resolved());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        TestPromise store = new TestPromise();
        // The store is opened through a URI with the market scheme.
        module.gotoDcbxAppStore(store);
        assertTrue(store.resolved());
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void downloadedBundleBecomesTheBundlePath() throws Exception {
        // Serves a zip holding one bundle file; publishBundle returns the path it is served under.
        String path = server.publishBundle("1.0.1.zip", Collections.singletonMap("index.android.bundle", "var app = 101;"));
        TestPromise download = new TestPromise(), save = new TestPromise();
        // Both promises are asserted without waiting, so download and unzip finish before this
        // call returns.
        module.downloadRnBundle("http://127.0.0.1:" + server.getPort() + path, "1.0.1", false, download);
        module.saveLocalBundleVersion("1.0.1", save);

        assertTrue(download.resolved());
        assertTrue(save.resolved());
        List<String> events = events();
        // Any number of "downloading" progress events and an onRnPageResume may interleave, so
        // they are filtered out. The remaining events must come in exactly this order.
        assertEquals(Arrays.asList("downloadStart", "downloadCompleted", "unzipFilesStart", "unzipFilesCompleted"),
                events.stream().filter(e -> !e.equals("downloading") && !e.equals("onRnPageResume")).collect(Collectors.toList()));
        assertTrue(events.contains("downloading"));
        // The bundle is unpacked under files/bundles/<version>/, and after saving the version
        // getBundlePath points at this file.
        File bundle = new File(activity.getFilesDir(), "bundles/1.0.1/index.android.bundle");
        assertEquals(bundle.getAbsolutePath(), MainApplication.getInstance().getBundlePath());
        assertEquals("var app = 101;", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        // A successful unzip deletes the downloaded zip.
        assertFalse(new File(bundle.getParentFile(), "1.0.1.zip").exists());
    }

    @Test
    public void missingBundleReportsDownloadErrorAndRejects() {
        TestPromise download = new TestPromise();
        // Nothing is published at this path, so the download fails and no unzip events follow.
        module.downloadRnBundle("http://127.0.0.1:" + server.getPort() + "/rnBundle/none.zip", "1.0.2", false, download);
        assertFalse(download.resolved());
        assertTrue(events().contains("downloadError"));
    }

    @Test
    public void damagedBundleEntryFailsTheUnzipAndKeepsTheZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write("var app = 103;".getBytes(StandardCharsets.UTF_8));
        }
        byte[] data = bytes.toByteArray();
        // the entry's compressed data (after the 30-byte local header, its name and extra field) starts with an invalid block
        data[30 + (data[26] & 0xff) + ((data[27] & 0xff) << 8) + (data[28] & 0xff) + ((data[29] & 0xff) << 8)] = 7;
        File dir = new File(activity.getFilesDir(), "bundles/1.0.3");
        File zip = new File(dir, "1.0.3.zip");
        dir.mkdirs();
        Files.write(zip.toPath(), data);
        try {
            // unZipFiles is called directly. It must throw a RuntimeException, and the error event
            // must already be emitted when it does.
            FileUtil.unZipFiles(zip, dir.getPath(), false);
            fail("unzip reported success");
        } catch (RuntimeException expected) {
            assertTrue(events().contains("unzipFilesError"));
        }
        assertFalse(events().contains("unzipFilesCompleted"));
        // Unlike the success case, a failed unzip leaves the zip in place.
        assertTrue(zip.exists());
    }

    @Test
    public void triggerNativeEventEmitsNativeEvent() {
        module.triggerNativeEvent("login", "done");
        // Only the latest call is checked. The map sent with it carries the two arguments as type
        // and message.
        ReactContext.JSCall call = context.getJSCalls().get(context.getJSCalls().size() - 1);
        assertEquals("RCTDeviceEventEmitter", call.module);
        assertEquals("NativeEvent", call.args[0]);
        assertEquals("login", ((WritableMap) call.args[1]).getString("type"));
        assertEquals("done", ((WritableMap) call.args[1]).getString("message"));
    }
}
