/*
 * Shows that each mini program keeps its own storage. A second program is opened from the first
 * through navigateToMiniProgram. It does not see the first one's key, and its writes and
 * clearStorageSync leave the first one's value intact. The Opened rule supplies the first page and
 * the server root. The test copies the bundled asset zip into that root under a second app ID so
 * the second program can be served.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Rule
    public MiniProgramPage.Opened mp = new MiniProgramPage.Opened();

    @Test
    public void eachMiniProgramKeepsItsOwnStorage() throws Exception {
        // a second mini program on the server, opened from the first
        File other = new File(mp.getRoot(), "release/OTHER_APP.zip");
        // Files.copy fails if the target's directory does not exist, so release/ is created first.
        other.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fundPlayground/" + MiniProgramPage.APP_ID + ".zip")) {
            Files.copy(in, other.toPath());
        }
        SimpleJSCallback set = new SimpleJSCallback();
        // setStorage stores an object value, and the first program answers errCode 0.
        call(mp.activity, "setStorage", "{\"key\":\"city\",\"data\":{\"name\":\"Paris\"}}", set);
        assertEquals(0, answer(set).get("errCode"));
        call(mp.activity, "navigateToMiniProgram", "{\"appId\":\"OTHER_APP\"}", new SimpleJSCallback());
        // Builds the activity that navigateToMiniProgram asked to start, since Robolectric only
        // records the start.
        IFundWxActivity otherApp = MiniProgramPage.startNext(mp.activity);
        assertEquals("OTHER_APP", otherApp.getMiniProgramPage().getPageInfo().getAppID());

        SimpleJSCallback missing = new SimpleJSCallback();
        call(otherApp, "getStorage", "{\"key\":\"city\"}", missing);
        // The key written by the first program is missing here, so getStorage answers errCode -1.
        assertEquals(-1, answer(missing).get("errCode"));
        assertEquals(true, call(otherApp, "setStorageSync", "{\"key\":\"city\",\"data\":\"Rome\"}"));
        // getStorageSync takes a bare key here and the JSON form with a key field further down.
        // The test relies on both forms.
        assertEquals("Rome", call(otherApp, "getStorageSync", "city"));
        call(otherApp, "clearStorageSync", "{}");
        assertNull(call(otherApp, "getStorageSync", "{\"key\":\"city\"}"));

        SimpleJSCallback get = new SimpleJSCallback();
        call(mp.activity, "getStorage", "{\"key\":\"city\"}", get);
        // The first program's object survives the second's clearStorageSync. The answer's data
        // field holds it under its own data key.
        assertEquals(Collections.singletonMap("data", Collections.singletonMap("name", "Paris")), answer(get).get("data"));
        assertEquals(true, call(mp.activity, "removeStorageSync", "city"));
        assertNull(call(mp.activity, "getStorageSync", "{\"key\":\"city\"}"));
    }
}
