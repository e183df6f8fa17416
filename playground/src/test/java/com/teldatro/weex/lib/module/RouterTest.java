package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MpPage.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.fragment.PopFragment;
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
public class RouterTest {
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

    private int pageCount() {
        return ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount();
    }

    private static Object data(SimpleJSCallback callback) {
        return ((Map<?, ?>) callback.getResults().get(0)).get("data");
    }

    @Test
    public void navigateToOpensThePageAndNavigateBackReturnsWithParams() throws Exception {
        IMiniProgramPage first = activity.getMiniProgramPage();
        SimpleJSCallback onBack = new SimpleJSCallback();
        call(activity, "on", "{\"eventName\":\"onNavigationBack\"}", onBack);
        SimpleJSCallback opened = new SimpleJSCallback();
        call(activity, "navigateTo", "{\"url\":\"pages/index?from=first\",\"callbackId\":\"7\"}", opened);
        assertEquals(0, ((Map<?, ?>) opened.getResults().get(0)).get("errCode"));
        assertEquals("7", ((Map<?, ?>) opened.getResults().get(0)).get("callbackId"));
        assertEquals(2, pageCount());
        assertNotSame(first, activity.getMiniProgramPage());
        assertEquals("pages/index?from=first", activity.getMiniProgramPage().getPageInfo().getLoadJsPath());

        call(activity, "navigateBack", "{\"delta\":1,\"params\":{\"answer\":\"yes\"}}");
        assertSame(first, activity.getMiniProgramPage());
        assertEquals(Collections.singletonMap("answer", "yes"), data(onBack));
        call(activity, "navigateBack", "{}");
        assertTrue(((Activity) activity).isFinishing());
    }

    @Test
    public void redirectToReplacesThePage() throws Exception {
        call(activity, "redirectTo", "{\"url\":\"pages/index?r=1\"}", new SimpleJSCallback());
        assertEquals(1, pageCount());
        assertEquals("pages/index?r=1", activity.getMiniProgramPage().getPageInfo().getLoadJsPath());
    }

    @Test
    public void navigateBackPageTagClosesThePagesAboveTheTaggedOne() throws Exception {
        IMiniProgramPage tagged = activity.getMiniProgramPage();
        call(activity, "registerPageTag", "{\"tag\":\"home\"}", new SimpleJSCallback());
        SimpleJSCallback onBack = new SimpleJSCallback();
        call(activity, "on", "{\"eventName\":\"onNavigationBack\"}", onBack);
        call(activity, "navigateTo", "{\"url\":\"pages/index?n=2\"}", new SimpleJSCallback());
        call(activity, "navigateTo", "{\"url\":\"pages/index?n=3\"}", new SimpleJSCallback());
        SimpleJSCallback back = new SimpleJSCallback();
        call(activity, "navigateBackPageTag", "{\"tag\":\"home\",\"params\":{\"k\":\"v\"}}", back);
        assertEquals(0, ((Map<?, ?>) back.getResults().get(0)).get("errCode"));
        assertEquals(1, pageCount());
        assertSame(tagged, activity.getMiniProgramPage());
        assertEquals(Collections.singletonMap("k", "v"), data(onBack));

        SimpleJSCallback unknown = new SimpleJSCallback();
        call(activity, "navigateBackPageTag", "{\"tag\":\"nowhere\"}", unknown);
        assertEquals(-1, ((Map<?, ?>) unknown.getResults().get(0)).get("errCode"));
    }

    @Test
    public void presentPageShowsThePageAsAPopUp() throws Exception {
        SimpleJSCallback callback = new SimpleJSCallback();
        call(activity, "presentPage", "{\"url\":\"pages/index?pop=1\"}", callback);
        assertTrue(activity.getMiniProgramPage() instanceof PopFragment);
        PageInfo pageInfo = activity.getMiniProgramPage().getPageInfo();
        assertEquals(MpPage.APP, pageInfo.getAppID());
        assertEquals("pages/index?pop=1", pageInfo.getLoadJsPath());
        assertEquals(1, pageCount());
    }

    @Test
    public void reLaunchOpensThePageInANewActivity() throws Exception {
        call(activity, "reLaunch", "{\"url\":\"pages/index?re=1\"}", new SimpleJSCallback());
        assertTrue(((Activity) activity).isFinishing());
        IFundWxActivity relaunched = MpPage.startNext((Activity) activity);
        assertEquals("pages/index?re=1", relaunched.getMiniProgramPage().getPageInfo().getLoadJsPath());
        assertEquals(MpPage.APP, relaunched.getMiniProgramPage().getPageInfo().getAppID());
    }
}
