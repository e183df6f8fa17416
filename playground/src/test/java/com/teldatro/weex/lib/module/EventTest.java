/*
 * Checks the cross-page event bus of the "fund" module. A listener registered with "on" on one
 * page receives "emit" calls made from a page pushed on top of it, stops receiving after "off",
 * and hears nothing once its page is closed. The Opened rule supplies the activity showing the
 * mini program's first page, and each call goes to whichever page is in front.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.call;
import static org.junit.Assert.assertEquals;

import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    @Rule
    public MiniProgramPage.Opened mp = new MiniProgramPage.Opened();

    @Test
    public void anEventEmittedOnOnePageReachesTheListenerOfAnother() throws Exception {
        SimpleJSCallback listener = new SimpleJSCallback();
        call(mp.activity, "on", "{\"eventName\":\"cart\"}", listener);
        // Calls from here on reach the second page, because the static call targets the page in
        // front.
        call(mp.activity, "navigateTo", "{\"url\":\"pages/index?n=2\"}", new SimpleJSCallback());
        SimpleJSCallback emitted = new SimpleJSCallback();
        call(mp.activity, "emit", "{\"eventName\":\"cart\",\"data\":{\"items\":\"3\"}}", emitted);
        assertEquals(0, ((Map<?, ?>) emitted.getResults().get(0)).get("errCode"));
        assertEquals(1, listener.getResults().size());
        // The listener's answer nests the emitted payload, so its data holds a "data" entry with
        // the items map.
        assertEquals(Collections.singletonMap("data", Collections.singletonMap("items", "3")),
                ((Map<?, ?>) listener.getResults().get(0)).get("data"));

        call(mp.activity, "off", "{\"eventName\":\"cart\"}", new SimpleJSCallback());
        call(mp.activity, "emit", "{\"eventName\":\"cart\"}", new SimpleJSCallback());
        // There is still only one result, so after off the second emit did not reach the listener.
        assertEquals(1, listener.getResults().size());
    }

    @Test
    public void aClosedPageHearsNoMoreEvents() throws Exception {
        call(mp.activity, "navigateTo", "{\"url\":\"pages/index?n=2\"}", new SimpleJSCallback());
        SimpleJSCallback listener = new SimpleJSCallback();
        call(mp.activity, "on", "{\"eventName\":\"cart\"}", listener);
        // navigateBack closes the page that registered the listener before anything is emitted, so
        // the listener gets no result.
        call(mp.activity, "navigateBack", "{}");
        call(mp.activity, "emit", "{\"eventName\":\"cart\"}", new SimpleJSCallback());
        assertEquals(0, listener.getResults().size());
    }
}
