/*
 * Robolectric tests that start the manifest's application and check what it sets up: Weex modules,
 * the stored and unpacked bundled mini program, the image and location adapters, and the launcher
 * screen with its two tabs. Each test gets its own PlaygroundServer over an empty temp folder. The
 * shared OkHttp client is rebuilt with that server's interceptor so library requests reach it. A
 * second test drives the web view screen through its shadow to show that the script is injected
 * only after the page finishes loading.
 */
package com.teldatro.weex.fundandroidweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.fundandroidweex.sample.SampleActivity;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.module.AudioModule;
import com.teldatro.weex.lib.module.FundModule;
import com.teldatro.weex.lib.module.MiniProgramModule;
import com.teldatro.weex.server.PlaygroundServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String BUNDLED_APP = "YOUR_MINI_PROGRAM_ID";
    private PlaygroundServer server;

    @Before
    public void pointAtServer() throws Exception {
        // A fresh temp folder per test keeps one test's server files out of the next.
        server = new PlaygroundServer(Files.createTempDirectory("playground-server").toFile());
        // Rebuilding from the current client keeps its settings and adds only the interceptor that
        // sends requests to the server.
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
    }

    @After
    public void stopServer() {
        // Stops each test's server so none outlives its test.
        server.stop();
    }

    @Test
    public void applicationInitsPlaygroundAndLauncherShowsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SampleApplication);
        MiniProgramEntity stored = null;
        // The database row and the "event" module appear after start rather than at once, so this
        // polls up to 100 times at 100 ms, about 10 s at most. It stops as soon as both exist.
        for (int i = 0; i < 100 && (stored == null || WXSDKEngine.getModuleClass("event") == null); i++) {
            Thread.sleep(100);
            stored = MiniProgramDbUtil.getTheNewMiniProgram(BUNDLED_APP, 0);
        }
        assertEquals(FundModule.class, WXSDKEngine.getModuleClass("fund"));
        assertEquals(MiniProgramModule.class, WXSDKEngine.getModuleClass("mp"));
        assertEquals(AudioModule.class, WXSDKEngine.getModuleClass("audio"));
        // SimpleJSCallback collects what the module method answers, so the first result can be
        // checked as a List.
        SimpleJSCallback callback = new SimpleJSCallback();
        new WXSDKInstance(app).callModuleMethod("event", "getRecentApplets", callback);
        assertTrue(callback.getResults().get(0) instanceof List);

        try (InputStream in = app.getAssets().open("fundPlayground/respJson")) {
            // Takes the md5 of the first entry in the asset's "datas" array. Equality with the
            // stored row ties that row to the bundled metadata.
            String md5 = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("datas").getJSONObject(0).getString("md5");
            assertEquals(md5, stored.getMd5());
        }
        // The folder uses the same 0 that was passed to getTheNewMiniProgram above.
        assertTrue(new File(NewMiniProgramUpdateManager.ROOT_DIR_RELEASE + BUNDLED_APP + "/0/pages/index.js").isFile());
        // the five adapters the library throws without
        assertNotNull(FundRegisterCenter.getChooseImageAdapter());
        assertNotNull(FundRegisterCenter.getPreviewImageAdapter());
        assertNotNull(FundRegisterCenter.getImageLoadAdapter());
        assertNotNull(FundRegisterCenter.getLocationAdapter());
        assertNotNull(FundRegisterCenter.getSaveImageAdapter());

        // The launch intent is resolved from the manifest, so this checks the declared launcher
        // activity and not just a class that can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SampleActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the lifecycle through resume, so the tab layout has been inflated and
        // filled.
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class, launch).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("常用", tabs.getTabAt(0).getText().toString());
        assertEquals("我", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void webViewTestScreenInjectsItsScriptOnceThePageHasLoaded() {
        WebViewTestActivity activity = Robolectric.buildActivity(WebViewTestActivity.class).setup().get();
        ViewGroup root = activity.findViewById(R.id.root_view);
        // The root's first child is the wrapper view; getView() returns the platform WebView that
        // Robolectric shadows.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) root.getChildAt(0)).getView();
        ShadowWebView shadow = shadowOf(web);
        // The page is loaded from assets first, before any script.
        assertEquals("file:///android_asset/uni_test/__uniappview.html", shadow.getLastLoadedUrl());
        // Onload is simulated by calling the client's callback by hand. The next URL proves the
        // injection waits for it.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals("javascript:" + WebViewTestActivity.INJECT_SCRIPT, shadow.getLastLoadedUrl());
    }
}
