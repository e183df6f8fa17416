/*
 * Runs the gesture-lock flow against a local test server. A container WebViewActivity receives a
 * toGesture command, and the intent it starts is built into a real PatternLockViewActivity whose
 * pad receives dispatched touch strokes. Set-up mode (flag 0) must store the pattern on the server
 * before login mode (flag 1) is tried, first with a wrong pattern and then with the right one.
 * awaitAnswer follows each stroke that sends a request, so the assertions see the handled reply.
 */
package com.em.eminsurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.em.eminsurance.R;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.server.InsuranceServer;
import com.em.eminsurance.util.ThreeLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okio.ByteString;

/** The gesture screen a page opens with toGesture: setting a gesture, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Routes the command through the page's WebViewClient and builds the screen from the
     * for-result intent the page started; user id U7 is the key the server stores the pattern
     * under.
     */
    private ActivityController<PatternLockViewActivity> gestureScreen(WebView webView, WebViewActivity page, int flag) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "emloanapp:toGesture({\"flag\":" + flag + ",\"userData\":{\"insUserId\":\"U7\",\"token\":\"T7\"}})");
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PatternLockViewActivity.class, intent).setup();
    }

    /** Drags a finger over the dots (0..8, row by row) of the 3x3 pad. */
    private static void draw(Activity screen, int... dots) {
        // Child 1 of the content root's first child is the pad and child 0 is the hint text read
        // by hint, so both helpers depend on that child order.
        View pad = ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot centres sit at 1/6, 3/6 and 5/6 of the pad: dot 5 is column 2, so x = width*5/6,
            // and y is scaled by the width as well.
            float x = pad.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = pad.getWidth() * (dots[i] / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == dots.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Polls up to 100 times at 20 ms (2 s) for the server's request count, then runs 20 rounds of
     * a 20 ms sleep plus a main-looper idle so work posted to the UI thread by the reply gets run.
     */
    private static void awaitAnswer(InsuranceServer server, int requests) throws InterruptedException {
        for (int i = 0; i < 100 && server.received.size() < requests; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gestureIsSavedOnServerThenLogsIn() throws Exception {
        InsuranceServer server = ServerSupport.start();
        ActivityController<WebViewActivity> container = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://h5.example/safe")).setup();
        WebViewActivity page = container.get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);

        PatternLockViewActivity set = gestureScreen(webView, page, 0).get();
        draw(set, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", hint(set));
        draw(set, 0, 1, 2, 5, 8);
        // The second identical stroke confirms the first and sends the single save request awaited
        // next.
        draw(set, 0, 1, 2, 5, 8);
        awaitAnswer(server, 1);
        // The server keeps the MD5 hex of the dot indices written out as digits.
        assertEquals(ByteString.encodeUtf8("01258").md5().hex(), server.gesturePwds.get("U7"));
        assertEquals(200, shadowOf(set).getResultCode());
        assertTrue(ThreeLoginUtils.getLockStatus(app));

        PatternLockViewActivity login = gestureScreen(webView, page, 1).get();
        draw(login, 6, 7, 8, 5);
        awaitAnswer(server, 2);
        // The wrong pattern is checked by the server as request two, and the screen stays open
        // with a count of tries left.
        assertEquals("手势密码错误，还可以再试4次", hint(login));
        assertFalse(login.isFinishing());
        draw(login, 0, 1, 2, 5, 8);
        awaitAnswer(server, 3);
        assertTrue(login.isFinishing());
        // The page gets the success callback without the test delivering an activity result.
        assertEquals("javascript:loginByGesturePassword('{\"result\":\"1\"}')", shadowOf(webView).getLastLoadedUrl());
        container.pause().stop().destroy();
    }

    private static String hint(Activity screen) {
        return ((TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
