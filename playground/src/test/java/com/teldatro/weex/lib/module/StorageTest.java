package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MpPage.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PlaygroundServer server;
    private IFundWxActivity activity;

    @Before
    public void openPage() throws Exception {
        server = MpPage.startServer(folder.getRoot());
        activity = MpPage.openBundled();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Map<?, ?> result(SimpleJSCallback callback) {
        return (Map<?, ?>) callback.getResults().get(0);
    }

    @Test
    public void eachMiniProgramKeepsItsOwnStorage() throws Exception {
        // a second mini program on the server, opened from the first
        File other = new File(folder.getRoot(), "release/OTHER_APP.zip");
        other.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fundPlayground/" + MpPage.APP + ".zip")) {
            Files.copy(in, other.toPath());
        }
        SimpleJSCallback set = new SimpleJSCallback();
        call(activity, "setStorage", "{\"key\":\"city\",\"data\":{\"name\":\"Paris\"}}", set);
        assertEquals(0, result(set).get("errCode"));
        call(activity, "navigateToMiniProgram", "{\"appId\":\"OTHER_APP\"}", new SimpleJSCallback());
        IFundWxActivity otherApp = MpPage.startNext((Activity) activity);
        assertEquals("OTHER_APP", otherApp.getMiniProgramPage().getPageInfo().getAppID());

        SimpleJSCallback missing = new SimpleJSCallback();
        call(otherApp, "getStorage", "{\"key\":\"city\"}", missing);
        assertEquals(-1, result(missing).get("errCode"));
        assertEquals(true, call(otherApp, "setStorageSync", "{\"key\":\"city\",\"data\":\"Rome\"}"));
        assertEquals("Rome", call(otherApp, "getStorageSync", "city"));
        call(otherApp, "clearStorageSync", "{}");
        assertNull(call(otherApp, "getStorageSync", "{\"key\":\"city\"}"));

        SimpleJSCallback get = new SimpleJSCallback();
        call(activity, "getStorage", "{\"key\":\"city\"}", get);
        assertEquals(Collections.singletonMap("data", Collections.singletonMap("name", "Paris")), result(get).get("data"));
        assertEquals(true, call(activity, "removeStorageSync", "city"));
        assertNull(call(activity, "getStorageSync", "{\"key\":\"city\"}"));
    }
}
