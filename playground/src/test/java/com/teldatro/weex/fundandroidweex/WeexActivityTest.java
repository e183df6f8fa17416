/*
 * Robolectric tests of the mini program host screen, each against a PlaygroundServer whose release
 * folder holds the bundled zip. The helpers mimic user paths. openPlayground opens the screen from
 * a list row or a navigate call and then waits for the recent list. morePanelButton opens the
 * capsule's more panel, and floatingBall looks through the window manager's views. The tests cover
 * the recent list, the info page, minimising to the floating ball, desktop shortcuts, login
 * authorisation and image picking. State lives in singletons such as RecentAppletManager and
 * FundRegisterCenter. The one static field changed by reflection is reset in a finally block.
 */
package com.teldatro.weex.fundandroidweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.fundandroidweex.adapter.user.FundLoginActivity;
import com.teldatro.weex.fundandroidweex.recentused.RecentApplet;
import com.teldatro.weex.fundandroidweex.recentused.RecentAppletManager;
import com.teldatro.weex.fundandroidweex.sample.SampleActivity;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.extend.image.helper.ImageHelper;
import com.teldatro.weex.lib.extend.router.IFundRouterAdapter;
import com.teldatro.weex.lib.extend.user.IUserInfoAdapter;
import com.teldatro.weex.lib.module.helper.PageRouter;
import com.teldatro.weex.lib.view.service.CloseFloatingListener;
import com.teldatro.weex.lib.view.widget.MpFloatingView;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeexActivityTest {
    private static final String APP = "YOUR_MINI_PROGRAM_ID";
    private PlaygroundServer server;

    @Before
    public void startServer() throws Exception {
        File folder = Files.createTempDirectory("playground-server").toFile();
        new File(folder, "release").mkdirs();
        // The target is a fresh temp folder, so copying without a replace option cannot collide.
        Files.copy(new File("src/main/assets/fundPlayground/" + APP + ".zip").toPath(), new File(folder, "release/" + APP + ".zip").toPath());
        server = new PlaygroundServer(folder);
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Taps the PlayGround row of the 常用 tab, or has a mini program open it with the capsule nav
     * buttons, and opens the page started.
     */
    private WeexActivity openPlayground(boolean fromMiniProgram) throws InterruptedException {
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        if (fromMiniProgram) {
            // Goes through the router as a mini program would, with only the appId in the JSON
            // options and no callback.
            PageRouter.getInstance().navigateToMiniProgram(sample, "{\"appId\": \"" + APP + "\"}", null);
        } else {
            RecyclerView rows = sample.findViewById(R.id.recyclerView);
            // A RecyclerView has no row views until it is measured and laid out, so it is given a
            // 1000 by 3000 area before row 1 is tapped.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            rows.getChildAt(1).performClick();
        }
        // Robolectric records started activities without running them, so the recorded intent is
        // built into a real WeexActivity here.
        Intent started = shadowOf(sample).getNextStartedActivity();
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, started).setup().get();
        // Polls up to 100 times at 50 ms, idling the main looper each round so posted work runs,
        // until the screen has been added to the recent list. The activity is returned even if the
        // list is still empty.
        for (int i = 0; i < 100 && RecentAppletManager.getInstance().getRecentApplets().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Taps the capsule's more button and returns the panel's button at index (0..4, the first line). */
    private static View morePanelButton(WeexActivity activity, int index) {
        activity.findViewById(R.id.nav_more_btn).performClick();
        // Idling lets the DialogFragment transaction commit, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MorePanelDialog");
        // The tests use index 2 to minimise or cancel minimising, 3 to pin a desktop shortcut, and
        // 4 to open the info page.
        return ((ViewGroup) panel.getView().findViewById(R.id.more_panel_button_line)).getChildAt(index);
    }

    /** The mini program's floating ball in the app's windows, or null. */
    private static MpFloatingView floatingBall() {
        // The shadow window manager lists views added straight to windows, which is where the
        // floating ball lives. The first MpFloatingView found is returned.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof MpFloatingView) {
                return (MpFloatingView) view;
            }
        }
        return null;
    }

    @Test
    public void openedMiniProgramIsRecentAndItsMorePanelOpensTheInfoPage() throws Exception {
        WeexActivity activity = openPlayground(true);
        List<RecentApplet> recent = RecentAppletManager.getInstance().getRecentApplets();
        assertEquals(APP, recent.get(0).getAppId());
        FundLoginActivity login = Robolectric.buildActivity(FundLoginActivity.class).setup().get();
        ViewGroup list = login.findViewById(R.id.f_latest_visit_mini_program_list);
        // The login screen's recently visited list must show the same first entry by name.
        assertEquals(recent.get(0).getName(), ((TextView) list.getChildAt(0).findViewById(R.id.mini_program_name)).getText().toString());

        morePanelButton(activity, 4).performClick();
        ShadowActivity.IntentForResult info = shadowOf(activity).getNextStartedActivityForResult();
        // The info page is started for a result with request code 1010. Its back button answers
        // with 1011 and finishes.
        assertEquals(1010, info.requestCode);

        MpInfoActivity infoPage = Robolectric.buildActivity(MpInfoActivity.class, info.intent).setup().get();
        assertEquals(recent.get(0).getName(), ((TextView) infoPage.findViewById(R.id.mp_name_view)).getText().toString());
        infoPage.findViewById(R.id.back_to_mp_button).performClick();
        assertEquals(1011, shadowOf(infoPage).getResultCode());
        assertTrue(infoPage.isFinishing());
    }

    @Test
    public void infoPageOpenedWithoutItsProgramIgnoresFeedback() throws Exception {
        final List<Object> opened = new ArrayList<>();
        Field router = FundRegisterCenter.class.getDeclaredField("sRouterAdapter");
        router.setAccessible(true);
        // The private static router is replaced with a lambda that only records links, so any
        // attempt to open feedback would show up in the list.
        router.set(null, (IFundRouterAdapter) (context, link, callback) -> opened.add(link));
        try {
            // Built with no intent, so the page has no mini program behind it.
            MpInfoActivity infoPage = Robolectric.buildActivity(MpInfoActivity.class).setup().get();
            infoPage.findViewById(R.id.mp_feedback_section).performClick();
            assertTrue(opened.isEmpty());
        } finally {
            // Restored in finally so later tests do not inherit the recording router.
            router.set(null, null);
        }
    }

    @Test
    public void minimiseFloatsThePageStackAndTheBallReopensIt() throws Exception {
        WeexActivity activity = openPlayground(true);
        // A second page is pushed, so the back stack restored after reopening must hold two
        // entries.
        activity.startNewWxFragment("pages/index", APP, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        morePanelButton(activity, 2).performClick();
        assertTrue(activity.isFinishing());

        // A tap is a DOWN and an UP at the same point 50 ms apart. It removes the ball and starts
        // the screen again from the application context, which is why the next intent is read from
        // the application's shadow.
        long now = SystemClock.uptimeMillis();
        floatingBall().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatingBall().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(floatingBall());
        WeexActivity reopened = Robolectric.buildActivity(WeexActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Polls up to 100 times at 50 ms, idling the looper, until the reopened screen has loaded
        // its mini program entity.
        for (int i = 0; i < 100 && reopened.getMiniProgramPage().getMiniProgramEntity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, reopened.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("pages/index", reopened.getMiniProgramPage().getPageInfo().getLoadJsPath());

        // the program floats: the panel ends the floating window, and closing leaves no ball
        View cancel = morePanelButton(reopened, 2);
        assertEquals("取消最小化", ((TextView) cancel.findViewById(R.id.more_button_text)).getText().toString());
        cancel.performClick();
        // Finishing after the cancel must not bring the ball back.
        reopened.finish();
        assertNull(floatingBall());
    }

    @Test
    public void ballHeldStillHidesItsCloseAreaOnReleaseAndLeavesTheWindowWhenDismissed() throws Exception {
        // The ball is built directly, with a listener that records only show and hide.
        MpFloatingView ball = new MpFloatingView(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        ball.setCloseFloatingListener(new CloseFloatingListener() {
            public void showCloseFloatingView() {
                heard.add("show");
            }

            public void hideCloseFloatingView() {
                heard.add("hide");
            }

            public void setInsideCloseFloatingView(boolean inside) {
            }

            public void endFloating() {
            }
        });
        ball.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ball.show();
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor advances the clock by 600 ms and runs delayed tasks, so holding still long
        // enough shows the close area. The UP at the same point then hides it, which gives exactly
        // show then hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("[show, hide]", heard.toString());

        ball.hide();
        // After hide and dismiss the ball is out of the window. Showing the same instance again
        // must re-add it.
        ball.dismiss();
        assertNull(floatingBall());
        ball.show();
        assertSame(ball, floatingBall());
        Drawable icon = ((ImageView) ball.findViewById(R.id.mp_floating_image_view)).getDrawable();
        // Passes when the icon is not a BitmapDrawable or its bitmap is still usable, so
        // dismissing must not leave a recycled bitmap behind for the next show.
        assertFalse(icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().isRecycled());
    }

    @Test
    public void desktopPinsAShortcutThatOpensTheMiniProgram() throws Exception {
        WeexActivity activity = openPlayground(true);
        ShortcutManager launcher = activity.getSystemService(ShortcutManager.class);
        // With pinning unsupported, tapping button 3 only shows a toast. The second tap, with
        // pinning supported, must pin one shortcut.
        shadowOf(launcher).setIsRequestPinShortcutSupported(false);
        morePanelButton(activity, 3).performClick();
        assertEquals("桌面不支持添加快捷方式", ShadowToast.getTextOfLatestToast());

        shadowOf(launcher).setIsRequestPinShortcutSupported(true);
        morePanelButton(activity, 3).performClick();
        ShortcutInfo shortcut = launcher.getPinnedShortcuts().get(0);
        assertEquals(activity.getMiniProgramPage().getMiniProgramEntity().getAppName(), shortcut.getShortLabel().toString());
        // The pinned shortcut's own intent has to open the same mini program.
        WeexActivity opened = Robolectric.buildActivity(WeexActivity.class, shortcut.getIntent()).setup().get();
        assertEquals(APP, opened.getMiniProgramPage().getPageInfo().getAppID());
    }

    @Test
    public void authorisationAsksForLoginAndReportsItsResult() throws Exception {
        // Opened from the list row, so the mini program navigate path is not needed.
        WeexActivity activity = openPlayground(false);
        final List<String> outcomes = new ArrayList<>();
        IUserInfoAdapter.AuthListener listener = new IUserInfoAdapter.AuthListener() {
            @Override
            public void onAuthSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onAuthFailed() {
                outcomes.add("failed");
            }
        };
        // login shows the authorisation dialog. Idling commits it so it can be found by tag.
        FundRegisterCenter.getUserInfoAdapter().login(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AuthDialogFragment");
        // The right button starts FundLoginActivity for a result.
        dialog.getDialog().findViewById(R.id.auth_right_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FundLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Delivering RESULT_OK back to the activity is what makes the listener report success.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("success", outcomes.get(0));

        FundRegisterCenter.getUserInfoAdapter().login(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AuthDialogFragment");
        // The left button reports failure straight away, with no login screen.
        dialog.getDialog().findViewById(R.id.auth_left_button).performClick();
        assertEquals("failed", outcomes.get(1));
    }

    @Test
    public void pickedImagesAnswerTheMiniProgram() throws Exception {
        WeexActivity activity = openPlayground(false);
        SimpleJSCallback callback = new SimpleJSCallback();
        // Asking for one image starts the picker grid for a result.
        ImageHelper.getInstance().chooseImage(activity, "{\"count\": 1}", callback);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());

        ImageItem item = new ImageItem();
        item.path = "/sdcard/DCIM/fund.png";
        item.size = 2048;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The test answers with 1004 and the chosen items under "extra_result_items". The callback
        // must then list the item's path in tempFilePaths.
        shadowOf(activity).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));
        assertTrue(callback.getResults().get(0).toString().contains("tempFilePaths=[/sdcard/DCIM/fund.png]"));
    }
}
