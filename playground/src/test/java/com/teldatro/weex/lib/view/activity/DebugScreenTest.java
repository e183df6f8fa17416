/*
 * Exercises the secret door screen and the screens it opens. The tests cover its row labels and
 * where each row leads, the environment switch, and the log level dialog whose choice filters the
 * log record. They also cover the visit history after a page is opened, and the debug tool service
 * that adds a floating ball and a panel to the window manager. Before each test a fresh
 * PlaygroundServer's interceptor is put into the library's OkHttp client and a SecretDoorActivity
 * is set up. Tests that need the bundled program first wait until the library has stored it.
 */
package com.teldatro.weex.lib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.debugtool.MpDebugToolService;
import com.teldatro.weex.debugtool.view.DebugPanelView;
import com.teldatro.weex.debugtool.view.FloatingBallView;
import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.manager.LifecycleHelper;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.libutil.log.LogUtil;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {
    /**
     * The mini program the library installs from its bundle. openBundledApp waits for both its
     * database row and its page config.
     */
    private static final String BUNDLED_APP = "YOUR_MINI_PROGRAM_ID";
    private PlaygroundServer server;
    private Application app;
    private SecretDoorActivity doorActivity;
    private View door;

    @Before
    public void openSecretDoor() throws Exception {
        server = new PlaygroundServer(Files.createTempDirectory("playground-server").toFile());
        // From here on, the library's requests are answered by the server's interceptor.
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
        app = RuntimeEnvironment.getApplication();
        doorActivity = Robolectric.setupActivity(SecretDoorActivity.class);
        // Every row is looked up inside this container, not in the whole activity.
        door = doorActivity.findViewById(R.id.fragment_container);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private TextView row(int id) {
        return door.findViewById(id);
    }

    private DialogFragment logLevelDialog() {
        // Null until the log level row has been clicked and the main looper idled so the dialog is
        // committed.
        return (DialogFragment) doorActivity.getSupportFragmentManager().findFragmentByTag("levelDialog");
    }

    private static void idle() {
        // Runs the tasks queued on the main looper. Clicks that show or dismiss dialogs need this
        // before their effects can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the bundled mini program's first page once the library has stored it. */
    private WeexActivity openBundledApp() throws InterruptedException {
        // Polls up to 100 rounds of 100 ms, about 10 s, until both the version 0 row and the page
        // config exist. Opening earlier would find neither.
        for (int i = 0; i < 100 && (MiniProgramDbUtil.getTheNewMiniProgram(BUNDLED_APP, 0) == null || AppUtil.getPageConfig(BUNDLED_APP) == null); i++) {
            Thread.sleep(100);
        }
        FundPlayground.startWxActivity(app, "weex/" + BUNDLED_APP);
        // Robolectric records startWxActivity's intent instead of launching it, so the activity is
        // built from that intent here.
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits up to 100 rounds of 50 ms, idling each time, until the page has a Weex instance.
        for (int i = 0; i < 100 && activity.getMiniProgramPage().getWXSDKInstance() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return activity;
    }

    @Test
    public void secretDoorListsItsRowsAndARowOpensItsScreen() {
        // The row labels start out as the release environment and the panel switched on.
        assertEquals("小程序环境：正式", row(R.id.test_env).getText().toString());
        assertEquals("调试面板：开", row(R.id.debug_panel).getText().toString());
        row(R.id.log_report).performClick();
        assertEquals(LogRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(R.id.history_list).performClick();
        assertEquals(VisitHistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(R.id.mini_list).performClick();
        // The mini_list row starts an activity whose PAGE_INFO extra names a fixed app ID.
        PageInfo miniList = shadowOf(app).getNextStartedActivity().getParcelableExtra("PAGE_INFO");
        assertEquals("7c913c5083464f6daa8b69a2ce249318", miniList.getAppID());

        // One click switches the environment label to test, and the list URL moves to the test
        // host.
        row(R.id.test_env).performClick();
        assertEquals("小程序环境：测试", row(R.id.test_env).getText().toString());
        assertTrue(LifecycleHelper.getListUrl().startsWith("https://miniprogram-test."));
    }

    @Test
    public void recreatedSecretDoorHoldsOneDoor() {
        ActivityController<SecretDoorActivity> controller = Robolectric.buildActivity(SecretDoorActivity.class).setup();
        // recreate restores fragments from saved state. Exactly one fragment must remain, so the
        // activity may not add another door when restoring.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void logLevelChoiceIsKept() {
        row(R.id.log_level).performClick();
        idle();
        // Picks the error level and dismisses the dialog. The choice must be kept for the
        // filtering and the reopened dialog below.
        logLevelDialog().getDialog().findViewById(R.id.log_error).performClick();
        logLevelDialog().dismiss();
        idle();
        // With the level at error, the warning must be left out of the record and the error kept.
        LogUtil.warn("warning below the level");
        LogUtil.error("error at the level");
        row(R.id.log_report).performClick();
        LogRecordActivity log = Robolectric.buildActivity(LogRecordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        String record = ((TextView) log.findViewById(R.id.log_record)).getText().toString();
        assertTrue(record.contains("error at the level"));
        assertFalse(record.contains("warning below the level"));

        row(R.id.log_level).performClick();
        idle();
        // Reopening the dialog shows the stored choice still checked.
        assertTrue(((RadioButton) logLevelDialog().getDialog().findViewById(R.id.log_error)).isChecked());
    }

    @Test
    public void visitHistoryListsVisitedPages() throws Exception {
        // The page is opened and finished so its visit is recorded before the history screen reads
        // it.
        openBundledApp().finish();
        row(R.id.history_list).performClick();
        VisitHistoryActivity history = Robolectric.buildActivity(VisitHistoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView visits = history.findViewById(R.id.visit_history_recycler_view);
        // newest first
        View visit = visits.getChildAt(0);
        assertEquals("PlayGround", ((TextView) visit.findViewById(R.id.visit_history_name)).getText().toString());
        assertEquals(BUNDLED_APP, ((TextView) visit.findViewById(R.id.visit_history_app_id)).getText().toString());

        visit.performClick();
        VisitHistoryPathActivity path = Robolectric.buildActivity(VisitHistoryPathActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView pages = path.findViewById(R.id.visit_history_path_recycler_view);
        // Only the entry page was visited, so the path list has exactly one entry.
        assertEquals(1, pages.getAdapter().getItemCount());
        assertEquals("pages/index", ((TextView) pages.getChildAt(0).findViewById(R.id.visit_history_path)).getText().toString());
    }

    @Test
    public void debugToolServiceShowsItsBall() throws Exception {
        // Overlay permission is granted so the service can add its views to the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        SimpleJSCallback request = new SimpleJSCallback();
        openBundledApp().getMiniProgramPage().getWXSDKInstance().callModuleMethod("fund", "request", "{\"url\":\"https://mp.example/api/miniprogram/list\"}", request);
        // Waits up to about 10 s for the answer, so the request is recorded before the debug panel
        // is read.
        for (int i = 0; i < 100 && request.getResults().isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        // the secret door's switch turns the tool off and on again
        row(R.id.debug_panel).performClick();
        row(R.id.debug_panel).performClick();
        // The switch's start intent is used to build the service by hand, because Robolectric
        // records service starts without running them.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<MpDebugToolService> service = Robolectric.buildService(MpDebugToolService.class, start).create().startCommand(0, 1);
        // The window manager shadow lists the views the service has added.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        FloatingBallView ball = find(windows.getViews(), FloatingBallView.class);
        DebugPanelView panel = find(windows.getViews(), DebugPanelView.class);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        long t = SystemClock.uptimeMillis();
        // A tap is a down and an up at the same point 50 ms apart. It hides the ball and shows the
        // panel.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // what the page handed the library reaches the tool
        String shown = texts(panel);
        // The trailing newline makes sure the appId line ends right after the ID.
        assertTrue(shown.contains("appId: " + BUNDLED_APP + "\n"));
        assertTrue(shown.contains("platform: android"));
        // so do the requests the app made
        assertTrue(shown.contains("\nGET https://mp.example/api/miniprogram/list -> 200 ("));

        service.destroy();
        // Destroying the service removes both views from the window manager.
        assertNull(find(windows.getViews(), FloatingBallView.class));
        assertNull(find(windows.getViews(), DebugPanelView.class));
    }

    private static String texts(View view) {
        // Concatenates, depth first, the text of every TextView under the view, with no
        // separators. For a group holding TextViews "a" and "b" it returns "ab". The assertions
        // therefore rely on the panel's own newlines.
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Returns the first view that is an instance of the type, or null when there is none. The
     * assertions after the service is destroyed depend on that null.
     */
    private static <T extends View> T find(List<View> views, Class<T> type) {
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }
}
