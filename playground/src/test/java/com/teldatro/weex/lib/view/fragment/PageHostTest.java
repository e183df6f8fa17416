/*
 * Tests each way a mini program page is hosted: a WeexActivity with a tab bar, a pop page over
 * another page, a part fragment, a view pager, and a navigation stack closed by back or an edge
 * swipe. Before each test it waits for the library's first-run install of the bundled program. It
 * then writes the files and database rows a downloaded program APP would have at version 0 and
 * reloads the SDK page config. Helpers open a page through FundPlayground.startWxActivity, wait
 * until it renders and call fund module methods on its Weex instance, idling the main looper after
 * each step.
 */
package com.teldatro.weex.lib.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.fundandroidweex.pagerMiniProgram.DemoViewPagerWeexActivity;
import com.teldatro.weex.fundandroidweex.pagerMiniProgram.DemoViewPagerWeexFragment;
import com.teldatro.weex.fundandroidweex.partMiniProgram.DemoPartMpFragment;
import com.teldatro.weex.fundandroidweex.partMiniProgram.DemoPartWeexActivity;
import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.bean.db.MiniPagesEntity;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.visitHistory.VisitHistoryBean;
import com.teldatro.weex.lib.bean.visitHistory.VisitHistoryPageBean;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.manager.PageDurationManager;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.miniprogramupdate.update.util.PageConfigDbUtil;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.renderer.MpRendererHolder;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PageHostTest {
    // the demo hosts' mini program (DemoPartWeexActivity, DemoViewPagerWeexActivity), given a tab bar here
    private static final String APP = "cs100ba8b7fb5a398f";
    /**
     * Each page gets a one-line script under pages/, and PAGES_JSON lists the same six paths.
     */
    private static final String[] PAGES = {"index", "list", "case", "audio", "jijin", "globalconfig"};
    /**
     * Case gets a title and audio sets disableSwipeBack, which the swipe test relies on. The two
     * tab entries both use tab.png, which installApp writes.
     */
    private static final String PAGES_JSON = "{\"pages\":[{\"path\":\"pages/index\"},{\"path\":\"pages/list\"},"
            + "{\"path\":\"pages/case\",\"style\":{\"navigationBarTitleText\":\"Case\"}},{\"path\":\"pages/audio\",\"disableSwipeBack\":true},"
            + "{\"path\":\"pages/jijin\"},{\"path\":\"pages/globalconfig\"}],"
            + "\"globalStyle\":{\"navigationBarBackgroundColor\":\"#1E88E5\",\"backgroundColor\":\"#FFFFFF\"},"
            + "\"tabBar\":{\"color\":\"#999999\",\"selectedColor\":\"#1E88E5\",\"list\":["
            + "{\"pagePath\":\"pages/index\",\"text\":\"Index\",\"iconPath\":\"tab.png\",\"selectedIconPath\":\"tab.png\"},"
            + "{\"pagePath\":\"pages/list\",\"text\":\"List\",\"iconPath\":\"tab.png\",\"selectedIconPath\":\"tab.png\"}]}}";
    private PlaygroundServer server;

    @Before
    public void installApp() throws Exception {
        server = new PlaygroundServer(Files.createTempDirectory("playground-server").toFile());
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
        // the library's first-run install clears the tables before it stores the bundled program
        await(() -> MiniProgramDbUtil.getTheNewMiniProgram("YOUR_MINI_PROGRAM_ID", 0) != null);
        // the files and rows the update flow leaves for a downloaded program
        File dir = new File(NewMiniProgramUpdateManager.ROOT_DIR_RELEASE + APP + "/0");
        // Creates the version directory and its pages folder in one call.
        new File(dir, "pages").mkdirs();
        for (String page : PAGES) {
            Files.write(new File(dir, "pages/" + page + ".js").toPath(), ("// " + page).getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream icon = new FileOutputStream(new File(dir, "tab.png"))) {
            // A 4×4 PNG is enough for both tab icons to load.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
        }
        Files.write(new File(dir, "pages.json").toPath(), PAGES_JSON.getBytes(StandardCharsets.UTF_8));
        // The program row with appId APP at version 0, the same version as the directory above.
        MiniProgramDbUtil.insertMiniProgram(new Gson().fromJson("{\"appId\":\"" + APP + "\",\"appName\":\"Demo\",\"md5\":\"m1\"}", MiniProgramEntity.class), 0);
        MiniPagesEntity pages = new Gson().fromJson(PAGES_JSON, MiniPagesEntity.class);
        // PAGES_JSON has no appId, so it is set before the config row is stored.
        pages.setAppId(APP);
        PageConfigDbUtil.insertPagesConfig(pages, 0);
        Thread reload = new Thread(() -> PageConfigDbUtil.updateSdkPageConfig(0));
        reload.start();
        // Joining makes sure the SDK page config is reloaded before any test opens a page.
        reload.join();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, about 5 s, idling before each check. A timeout does not
        // throw, so the caller's assertions report it. The last idle runs anything posted just as
        // the condition became true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WeexActivity open(String url) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FundPlayground.startWxActivity(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Confirms that the URL resolved to a plain WeexActivity before building it.
        assertEquals(WeexActivity.class.getName(), intent.getComponent().getClassName());
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        await(() -> rendered(activity.getMiniProgramPage()));
        return activity;
    }

    /** The page's Weex view is in its container. */
    private static boolean rendered(IMiniProgramPage page) {
        // A page counts as rendered only when it has an instance and its container holds exactly
        // one child.
        return page != null && page.getWXSDKInstance() != null && ((MpRendererHolder) page).getContainer().getChildCount() == 1;
    }

    private static Fragment shownTab(WeexFragment page) {
        // The shown tab is whichever child fragment occupies R.id.container inside the tab page.
        return page.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private static void callFund(IMiniProgramPage page, String method, String param) throws Exception {
        // The answer is ignored. Idling lets the main-thread work the call posts take effect
        // before the caller checks.
        page.getWXSDKInstance().callModuleMethod("fund", method, param, new SimpleJSCallback());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page's script hears of the event (fund.on). */
    private static SimpleJSCallback listen(IMiniProgramPage page, String event) throws Exception {
        SimpleJSCallback callback = new SimpleJSCallback();
        // fund.on registers the callback, and each time the event fires it adds one entry to
        // getResults.
        page.getWXSDKInstance().callModuleMethod("fund", "on", event, callback);
        return callback;
    }

    private static IMiniProgramPage navigateTo(WeexActivity activity, String url) throws Exception {
        IMiniProgramPage from = activity.getMiniProgramPage();
        callFund(from, "navigateTo", "{\"url\":\"" + url + "\"}");
        // The current page must both change and render before the new page is returned.
        await(() -> activity.getMiniProgramPage() != from && rendered(activity.getMiniProgramPage()));
        return activity.getMiniProgramPage();
    }

    private static void swipeFromLeftEdge(IMiniProgramPage page) {
        View root = ((Fragment) page).getView();
        long t = SystemClock.uptimeMillis();
        // A down at x=5 near the left edge, moves to 60 and 250, then an up at 250, all at y=100
        // and 1 ms apart: a 245 px swipe to the right.
        float[] xs = {5, 60, 250};
        for (int i = 0; i < xs.length; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 250, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabMiniProgramSwitchesTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FundPlayground.startWxActivity(app, "weex/" + APP + "/pages/index");
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WeexFragment page = (WeexFragment) activity.getMiniProgramPage();
        // Tab pages live in the WeexFragment's child fragment manager, so waiting needs both a
        // shown tab and its render.
        await(() -> shownTab(page) != null && rendered((TabWeexFragment) shownTab(page)));
        TabLayout tabs = page.mTabBarLayout;
        // The two tabs come from the tabBar list in PAGES_JSON.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Index", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        TabWeexFragment index = (TabWeexFragment) shownTab(page);
        assertEquals("pages/index", index.getPageInfo().getLoadJsPath());

        tabs.getTabAt(1).select();
        await(() -> shownTab(page) != index && rendered((TabWeexFragment) shownTab(page)));
        TabWeexFragment list = (TabWeexFragment) shownTab(page);
        assertEquals("pages/list", list.getPageInfo().getLoadJsPath());

        // the page's script switches back: the first tab shows the page it rendered before
        WXSDKInstance indexInstance = index.getWXSDKInstance();
        // switchTab back to index must bring back the same fragment and Weex instance rather than
        // render a new one.
        callFund(list, "switchTab", "{\"url\":\"pages/index\"}");
        assertSame(index, shownTab(page));
        assertSame(indexInstance, index.getWXSDKInstance());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void tabMiniProgramOpenedByItsAppIdShowsItsEntryPageInTheTabBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opened with only the app ID, the program shows its entry page in the first tab.
        FundPlayground.startWxActivity(app, "weex/" + APP);
        WeexFragment page = (WeexFragment) Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().getMiniProgramPage();
        await(() -> shownTab(page) != null && rendered((TabWeexFragment) shownTab(page)));
        assertEquals(View.VISIBLE, page.mTabBarLayout.getVisibility());
        assertEquals(0, page.mTabBarLayout.getSelectedTabPosition());
        assertEquals("pages/index", ((TabWeexFragment) shownTab(page)).getPageInfo().getLoadJsPath());
    }

    @Test
    public void popPageOpensOverThePageAndClosesBackToIt() throws Exception {
        WeexActivity activity = open("weex/" + APP + "/pages/case");
        IMiniProgramPage casePage = activity.getMiniProgramPage();
        callFund(casePage, "presentPage", "{\"url\":\"pages/audio\"}");
        // presentPage shows the pop page in a dialog fragment under the tag "dialog".
        PopDialogFragment dialog = (PopDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        await(() -> rendered(dialog.getPopFragment()));
        // While the pop page is shown, it is the activity's current page.
        assertSame(dialog.getPopFragment(), activity.getMiniProgramPage());
        assertEquals("pages/audio", dialog.getPopFragment().getPageInfo().getLoadJsPath());

        // the close icon in the pop page's navigation bar
        ((PopFragment) dialog.getPopFragment()).mTitleBar.findViewById(R.id.back_img).performClick();
        // Idling lets the dialog's dismissal commit, after which the page below is current again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertSame(casePage, activity.getMiniProgramPage());
    }

    @Test
    public void popPageRestoredWithItsActivityIsShownOnceAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FundPlayground.startWxActivity(app, "weex/" + APP + "/pages/case");
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> rendered(controller.get().getMiniProgramPage()));
        callFund(controller.get().getMiniProgramPage(), "presentPage", "{\"url\":\"pages/audio\"}");
        // After recreate the restored dialog must hold one child fragment, not a restored one plus
        // a new one.
        controller.recreate();
        PopDialogFragment dialog = (PopDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
        await(() -> rendered(dialog.getPopFragment()));
        assertEquals(1, dialog.getChildFragmentManager().getFragments().size());

        ((PopFragment) dialog.getPopFragment()).mTitleBar.findViewById(R.id.back_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void partPageShowsInsideItsHost() throws Exception {
        DemoPartWeexActivity activity = Robolectric.setupActivity(DemoPartWeexActivity.class);
        // The part page's load path keeps its weex/ prefix, unlike pages opened in WeexActivity.
        activity.loadButtonClick(null);
        await(() -> activity.getMiniProgramPage() != null && activity.getMiniProgramPage().getWXSDKInstance() != null);
        DemoPartMpFragment part = (DemoPartMpFragment) activity.getMiniProgramPage();
        assertEquals("weex/" + APP + "/pages/globalconfig", part.getPageInfo().getLoadJsPath());
        ViewGroup container = part.getView().findViewById(com.teldatro.weex.fundandroidweex.R.id.part_container);
        // The instance's root view is the first child of the host's part_container.
        assertSame(part.getWXSDKInstance().getRootView(), container.getChildAt(0));
    }

    @Test
    public void partPageAddedHiddenIsShownToItsScriptWhenShown() throws Exception {
        DemoPartWeexActivity activity = Robolectric.setupActivity(DemoPartWeexActivity.class);
        DemoPartMpFragment part = DemoPartMpFragment.newInstance("weex/" + APP + "/pages/globalconfig");
        // The page is added and hidden in one commitNow. The listener is attached once its
        // instance exists, so showing it must fire onShow exactly once.
        activity.getSupportFragmentManager().beginTransaction().add(com.teldatro.weex.fundandroidweex.R.id.container_part_fragment, part).hide(part).commitNow();
        await(() -> part.getWXSDKInstance() != null);
        SimpleJSCallback shown = listen(part, "onShow");
        activity.getSupportFragmentManager().beginTransaction().show(part).commitNow();
        assertEquals(1, shown.getResults().size());
    }

    @Test
    public void pagerRendersThePageItShows() throws Exception {
        DemoViewPagerWeexActivity activity = Robolectric.setupActivity(DemoViewPagerWeexActivity.class);
        ViewPager pager = activity.findViewById(com.teldatro.weex.fundandroidweex.R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        DemoViewPagerWeexFragment first = (DemoViewPagerWeexFragment) adapter.getItem(0);
        DemoViewPagerWeexFragment second = (DemoViewPagerWeexFragment) adapter.getItem(1);
        await(() -> first.getWXSDKInstance() != null);
        assertEquals("weex/" + APP + "/pages/index", first.getPageInfo().getLoadJsPath());
        // the next page is created beside it but renders only when shown
        assertTrue(second.isAdded());
        // The neighbouring page is added by the pager but has no instance until it is selected.
        assertNull(second.getWXSDKInstance());

        pager.setCurrentItem(1);
        await(() -> second.getWXSDKInstance() != null);
        assertEquals("weex/" + APP + "/pages/list", second.getPageInfo().getLoadJsPath());
    }

    @Test
    public void backFromTheSecondPageReturnsToTheFirst() throws Exception {
        WeexActivity activity = open("weex/" + APP + "/pages/case");
        IMiniProgramPage first = activity.getMiniProgramPage();
        WXSDKInstance firstInstance = first.getWXSDKInstance();
        // Listening starts after the first page is already shown, so the single result expected
        // later comes from returning to it.
        SimpleJSCallback firstShown = listen(first, "onShow");
        IMiniProgramPage second = navigateTo(activity, "pages/jijin");
        assertEquals("pages/jijin", second.getPageInfo().getLoadJsPath());
        SimpleJSCallback secondBack = listen(second, "onBackPressed");

        // Back first gives the second page's onBackPressed listener one result and then pops back
        // to the first page.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, secondBack.getResults().size());
        assertSame(first, activity.getMiniProgramPage());
        // the first page comes back as it was rendered, and is told it shows again
        assertSame(firstInstance, first.getWXSDKInstance());
        assertEquals(1, firstShown.getResults().size());
        List<VisitHistoryBean> visits = PageDurationManager.getInstance().getVisitHistoryList();
        // The latest visit's path ends with case then jijin, and jijin has a leave time once it is
        // closed.
        List<VisitHistoryPageBean> pages = visits.get(visits.size() - 1).getInnerPath();
        assertEquals("pages/case", pages.get(pages.size() - 2).getPath());
        assertEquals("pages/jijin", pages.get(pages.size() - 1).getPath());
        assertTrue(pages.get(pages.size() - 1).getLeaveTimestamp() > 0);
        // the page gone from the stack no longer hears its changes
        assertFalse(((List<?>) ReflectionHelpers.getField(activity.getSupportFragmentManager(), "mBackStackChangeListeners")).contains(second));

        // With only the first page left, back finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesThePageUnlessItsConfigTurnsSwipeOff() throws Exception {
        WeexActivity activity = open("weex/" + APP + "/pages/case");
        IMiniProgramPage first = activity.getMiniProgramPage();
        // Jijin allows swiping, so the swipe closes it and the case page is current again.
        swipeFromLeftEdge(navigateTo(activity, "pages/jijin"));
        assertSame(first, activity.getMiniProgramPage());

        // Audio sets disableSwipeBack in PAGES_JSON, so the same swipe leaves it current.
        IMiniProgramPage audio = navigateTo(activity, "pages/audio");
        swipeFromLeftEdge(audio);
        assertSame(audio, activity.getMiniProgramPage());
    }
}
