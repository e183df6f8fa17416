/*
 * Drives the older tabbed home, starting with GuideActivity's policy link, permission request and
 * final start button. MainActivity's tab bar shows one of three web fragments at a time in a
 * shared container and hides the others instead of recreating them. Tabs are also switched and
 * reloaded through EventBus events and through emloanapp: commands from a tab's WebView, and
 * MainActivity hands activity results back to the tab that asked. Each MainActivity is built
 * through home so the @After hook can destroy it.
 */
package com.em.eminsurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.em.eminsurance.R;
import com.em.eminsurance.activity.fragment.Tab0Fragment;
import com.em.eminsurance.activity.fragment.Tab1Fragment;
import com.em.eminsurance.activity.fragment.Tab2Fragment;
import com.em.eminsurance.bean.HomeRefreshWrap;
import com.em.eminsurance.bean.SwitchTabWrap;
import com.em.eminsurance.util.InSecretUtil;
import com.em.eminsurance.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The older native home: the guide opens the tabbed MainActivity, whose three web tabs switch and answer pages. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTest {
    /**
     * The last home built; it stays null in tests that only use the guide, which the teardown
     * checks.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        // MainActivity stays on the EventBus until destroyed
        if (controller != null) {
            controller.destroy();
        }
    }

    private MainActivity home() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void guideLinksAsksPermissionsAndStartsTheTabbedHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.tv_policy).performClick();
        Intent policy = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(GuideActivity.PRIVACY_POLICY, policy.getStringExtra("url"));

        View privacyBar = guide.findViewById(R.id.view_privacy);
        privacyBar.findViewById(R.id.guid_view_startBtn).performClick();
        // The start button on the privacy bar asks for permissions with request code 300; three
        // denied results are passed back, and even with all of them denied the bar is hidden.
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        guide.onRequestPermissionsResult(300, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, privacyBar.getVisibility());

        ViewPager pager = guide.findViewById(R.id.activity_guide_viewpager);
        // Jumps to page index 2 without animation; idling the looper lets the pager's page-change
        // handling run, which hides the skip link.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.findViewById(R.id.tv_pass_pager).getVisibility());
        // Searching inside the pager finds the start button on a pager page, not the privacy bar's
        // button that has the same id.
        pager.findViewById(R.id.guid_view_startBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tabBarShowsTheTappedTabAndKeepsTheOthers() {
        MainActivity main = home();
        Fragment first = shown(main);
        assertTrue(first instanceof Tab0Fragment);
        WebView firstWeb = web(first);
        // Each tab loads NetworkUtils.getCurrentIp for its own index, 0 for the first tab.
        assertEquals(NetworkUtils.getCurrentIp(main, 0), shadowOf(firstWeb).getLastLoadedUrl());

        // rl_tab2 maps to index 1 (Tab1Fragment): the view ids count from 1 while the tab indexes
        // count from 0.
        main.findViewById(R.id.rl_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment second = shown(main);
        assertTrue(second instanceof Tab1Fragment);
        // The first tab is hidden, not removed.
        assertTrue(first.isHidden());
        assertEquals(NetworkUtils.getCurrentIp(main, 1), shadowOf(web(second)).getLastLoadedUrl());
        int selected = main.getResources().getColor(R.color.colorTabS);
        assertEquals(selected, ((TextView) main.findViewById(R.id.tab2_tv)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorTabN), ((TextView) main.findViewById(R.id.tab1_tv)).getCurrentTextColor());

        main.findViewById(R.id.rl_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back yields the same fragment and the same WebView with zero reloads, so
        // switching tabs keeps the page state.
        assertSame(first, shown(main));
        assertSame(firstWeb, web(first));
        assertEquals(0, shadowOf(firstWeb).getReloadInvocations());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tab1_tv)).getCurrentTextColor());
    }

    @Test
    public void switchTabEventSwitchesAndRefreshesEveryTab() {
        MainActivity main = home();
        WebView home = web(shown(main));
        // A SwitchTabWrap with ifFresh "y" shows the tab at index 2 and reloads the home tab's
        // WebView once, even though that tab is now hidden.
        EventBus.getDefault().post(new SwitchTabWrap(2, "y"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment third = shown(main);
        assertTrue(third instanceof Tab2Fragment);
        assertEquals(1, shadowOf(home).getReloadInvocations());

        // A refresh event for index 0 reloads the hidden first tab again without changing which
        // tab is shown.
        EventBus.getDefault().post(HomeRefreshWrap.getInstance(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(home).getReloadInvocations());
        assertSame(third, shown(main));
    }

    @Test
    public void tabCommandsReachTheirResults() throws Exception {
        MainActivity main = home();
        WebView web = web(shown(main));
        command(web, "headerInfo({\"title\":\"我的保单\",\"titleShow\":1,\"leftShow\":[0],\"rightShow\":[0],"
                + "\"backEvent\":\"\",\"finishEvent\":\"\",\"finishWord\":\"\"})");
        assertEquals("我的保单", ((TextView) shown(main).getView().findViewById(R.id.tv_bar_center)).getText().toString());
        // The answer comes back as javascript:onPwd('...'). The prefix is 11 + 5 + 2 = 18
        // characters and the last 2 are the closing quote and parenthesis, so what remains is the
        // ciphertext.
        command(web, "encryptPassword({\"callBack\":\"onPwd\",\"password\":\"p@ss1234\",\"aesKey\":\"0123456789abcdef\"})");
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer.startsWith("javascript:onPwd('"));
        assertEquals("p@ss1234", InSecretUtil.decryptByEcb(answer.substring(18, answer.length() - 2), "0123456789abcdef"));

        command(web, "toFeedBack()");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        command(web, "newWebView({\"url\":\"https://h5app.insurer.example/baoxian/v1.0.0/detail\"})");
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5app.insurer.example/baoxian/v1.0.0/detail", page.getStringExtra("url"));
        // Result code 203 from the child page, with index 1, switches the home to the second tab.
        shadowOf(main).receiveResult(page, 203, new Intent().putExtra("index", 1).putExtra("ifFresh", "n"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment second = shown(main);
        assertTrue(second instanceof Tab1Fragment);
        command(web(second), "pickImage({\"callBack\":\"onImage\"})");
        // The pick request is started from MainActivity, and its result reaches the callback in
        // the second tab's WebView, the tab that sent the command.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        assertEquals("javascript:onImage('content://media/images/7')", shadowOf(web(second)).getLastLoadedUrl());

        command(web(second), "switchTab({\"index\":2,\"ifFresh\":\"n\"})");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Tab2Fragment);
    }

    @Test
    public void hiddenIpButtonStoresTheBaseUrlTheTabsLoad() {
        MainActivity main = home();
        // The hidden btn_ip opens a dialog listing six base URLs. Tapping position 3 stores that
        // choice, shows the restart toast, dismisses the dialog and changes what getCurrentIp
        // returns for tab index 1.
        main.findViewById(R.id.btn_ip).performClick();
        ListView urls = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(6, urls.getAdapter().getCount());
        urls.performItemClick(null, 3, 3);
        assertEquals("设置成功，请重启", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://h5apptest.insurer.example/baoxian/v1.0.0/product", NetworkUtils.getCurrentIp(main, 1));
    }

    /** A page's emloanapp: request, as the WebView hands it to the tab's client. */
    private static void command(WebView web, String call) {
        // Asserting the return value fails the test when the tab's client does not claim the
        // command.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "emloanapp:" + call));
    }

    /**
     * Returns the one visible fragment in the main container, or null if there is none; the assert
     * inside fails if two are visible at once.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.layout_main_fragment && !fragment.isHidden()) {
                assertTrue(shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    private static WebView web(Fragment tab) {
        return (WebView) ((ViewGroup) tab.getView().findViewById(R.id.web_container)).getChildAt(0);
    }

    /**
     * Depth-first search for the first ListView under the given view; returns null if there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
