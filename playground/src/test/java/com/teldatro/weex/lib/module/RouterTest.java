/*
 * Checks the page-routing calls of the "fund" module within one WeexActivity, whose pages are
 * fragments on its back stack, counted by pageCount. navigateTo pushes a page, and navigateBack
 * and navigateBackPageTag pop pages and hand params to onNavigationBack listeners. redirectTo
 * replaces the current page, presentPage shows a PopFragment, and reLaunch finishes the activity
 * and starts a new one. Each call targets the page in front, then runs the looper until that page
 * renders, so the next call reaches the new page.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.call;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.fragment.PopFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Rule
    public MiniProgramPage.Opened mp = new MiniProgramPage.Opened();

    /**
     * Counts back-stack entries, where the opened first page counts as one, so one navigateTo
     * makes it 2.
     */
    private int pageCount() {
        return mp.activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    @Test
    public void navigateToOpensThePageAndNavigateBackReturnsWithParams() throws Exception {
        IMiniProgramPage first = mp.activity.getMiniProgramPage();
        SimpleJSCallback onBack = new SimpleJSCallback();
        // Registered on the first page, so the params passed back when that page returns become
        // this callback's data.
        call(mp.activity, "on", "{\"eventName\":\"onNavigationBack\"}", onBack);
        SimpleJSCallback opened = new SimpleJSCallback();
        call(mp.activity, "navigateTo", "{\"url\":\"pages/index?from=first\",\"callbackId\":\"7\"}", opened);
        // Read without waiting, because call already ran the looper until the new page rendered.
        // The callbackId from the arguments is echoed back.
        assertEquals(0, ((Map<?, ?>) opened.getResults().get(0)).get("errCode"));
        assertEquals("7", ((Map<?, ?>) opened.getResults().get(0)).get("callbackId"));
        assertEquals(2, pageCount());
        assertNotSame(first, mp.activity.getMiniProgramPage());
        assertEquals("pages/index?from=first", mp.activity.getMiniProgramPage().getPageInfo().getLoadJsPath());

        // A delta of 1 pops one page, back to the first, and its params arrive as onBack's data.
        call(mp.activity, "navigateBack", "{\"delta\":1,\"params\":{\"answer\":\"yes\"}}");
        assertSame(first, mp.activity.getMiniProgramPage());
        assertEquals(Collections.singletonMap("answer", "yes"), data(onBack));
        // navigateBack on the only remaining page finishes the activity instead of popping a
        // fragment.
        call(mp.activity, "navigateBack", "{}");
        assertTrue(mp.activity.isFinishing());
    }

    @Test
    public void redirectToReplacesThePage() throws Exception {
        call(mp.activity, "redirectTo", "{\"url\":\"pages/index?r=1\"}", new SimpleJSCallback());
        // redirectTo swaps the page without adding an entry, so the count stays at one.
        assertEquals(1, pageCount());
        assertEquals("pages/index?r=1", mp.activity.getMiniProgramPage().getPageInfo().getLoadJsPath());
    }

    @Test
    public void navigateBackPageTagClosesThePagesAboveTheTaggedOne() throws Exception {
        IMiniProgramPage tagged = mp.activity.getMiniProgramPage();
        call(mp.activity, "registerPageTag", "{\"tag\":\"home\"}", new SimpleJSCallback());
        SimpleJSCallback onBack = new SimpleJSCallback();
        call(mp.activity, "on", "{\"eventName\":\"onNavigationBack\"}", onBack);
        call(mp.activity, "navigateTo", "{\"url\":\"pages/index?n=2\"}", new SimpleJSCallback());
        call(mp.activity, "navigateTo", "{\"url\":\"pages/index?n=3\"}", new SimpleJSCallback());
        SimpleJSCallback back = new SimpleJSCallback();
        // Pops both pages pushed above the tagged one, leaving one entry and handing the params to
        // the tagged page's onNavigationBack listener.
        call(mp.activity, "navigateBackPageTag", "{\"tag\":\"home\",\"params\":{\"k\":\"v\"}}", back);
        assertEquals(0, ((Map<?, ?>) back.getResults().get(0)).get("errCode"));
        assertEquals(1, pageCount());
        assertSame(tagged, mp.activity.getMiniProgramPage());
        assertEquals(Collections.singletonMap("k", "v"), data(onBack));

        SimpleJSCallback unknown = new SimpleJSCallback();
        call(mp.activity, "navigateBackPageTag", "{\"tag\":\"nowhere\"}", unknown);
        // A tag no page registered answers errCode -1.
        assertEquals(-1, ((Map<?, ?>) unknown.getResults().get(0)).get("errCode"));
    }

    @Test
    public void presentPageShowsThePageAsAPopUp() throws Exception {
        SimpleJSCallback callback = new SimpleJSCallback();
        call(mp.activity, "presentPage", "{\"url\":\"pages/index?pop=1\"}", callback);
        assertTrue(mp.activity.getMiniProgramPage() instanceof PopFragment);
        PageInfo pageInfo = mp.activity.getMiniProgramPage().getPageInfo();
        assertEquals(MiniProgramPage.APP_ID, pageInfo.getAppID());
        assertEquals("pages/index?pop=1", pageInfo.getLoadJsPath());
        // The pop-up does not add a back-stack entry, so the count stays at one.
        assertEquals(1, pageCount());
    }

    @Test
    public void reLaunchOpensThePageInANewActivity() throws Exception {
        call(mp.activity, "reLaunch", "{\"url\":\"pages/index?re=1\"}", new SimpleJSCallback());
        assertTrue(mp.activity.isFinishing());
        // reLaunch asked the finishing activity to start another. startNext builds the activity
        // for that recorded intent and waits for its page to render.
        IFundWxActivity relaunched = MiniProgramPage.startNext(mp.activity);
        assertEquals("pages/index?re=1", relaunched.getMiniProgramPage().getPageInfo().getLoadJsPath());
        assertEquals(MiniProgramPage.APP_ID, relaunched.getMiniProgramPage().getPageInfo().getAppID());
    }
}
