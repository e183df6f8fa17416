package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MpPage.call;
import static org.junit.Assert.assertEquals;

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

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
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

    @Test
    public void anEventEmittedOnOnePageReachesTheListenerOfAnother() throws Exception {
        SimpleJSCallback listener = new SimpleJSCallback();
        call(activity, "on", "{\"eventName\":\"cart\"}", listener);
        call(activity, "navigateTo", "{\"url\":\"pages/index?n=2\"}", new SimpleJSCallback());
        SimpleJSCallback emitted = new SimpleJSCallback();
        call(activity, "emit", "{\"eventName\":\"cart\",\"data\":{\"items\":\"3\"}}", emitted);
        assertEquals(0, ((Map<?, ?>) emitted.getResults().get(0)).get("errCode"));
        assertEquals(1, listener.getResults().size());
        assertEquals(Collections.singletonMap("data", Collections.singletonMap("items", "3")),
                ((Map<?, ?>) listener.getResults().get(0)).get("data"));

        call(activity, "off", "{\"eventName\":\"cart\"}", new SimpleJSCallback());
        call(activity, "emit", "{\"eventName\":\"cart\"}", new SimpleJSCallback());
        assertEquals(1, listener.getResults().size());
    }

    @Test
    public void aClosedPageHearsNoMoreEvents() throws Exception {
        call(activity, "navigateTo", "{\"url\":\"pages/index?n=2\"}", new SimpleJSCallback());
        SimpleJSCallback listener = new SimpleJSCallback();
        call(activity, "on", "{\"eventName\":\"cart\"}", listener);
        call(activity, "navigateBack", "{}");
        call(activity, "emit", "{\"eventName\":\"cart\"}", new SimpleJSCallback());
        assertEquals(0, listener.getResults().size());
    }
}
