/*
 * A fresh server runs around each test. MainActivity is checked as the React host: the root view
 * names the JS module, and the splash with the loading image covers it after setup. Resume events
 * are counted from the JS calls the React context recorded, and only closeLoading takes the splash
 * down.
 */
package com.em.eminsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.em.eminsurance.rn.modules.RNCommonModule;
import com.em.eminsurance.server.InsuranceServer;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The React host screen: splash over the root view until JS closes it, "onRnPageResume" on every resume. */
@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {
    private InsuranceServer server;

    @Before
    public void startServer() throws Exception {
        server = ServerSupport.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Counts emit calls whose event is onRnPageResume and whose payload is an empty string; other
     * emits are ignored.
     */
    private static long resumeEvents(ReactContext context) {
        return context.getJSCalls().stream()
                .filter(c -> c.method.equals("emit") && c.args[0].equals("onRnPageResume") && c.args[1].equals(""))
                .count();
    }

    @Test
    public void hostSendsResumeToJsAndKeepsSplashUntilCloseLoading() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("DongCaiBaoXianRN", root.getJSModuleName());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertNotNull(splash.findViewById(R.id.rn_loading_imageview));

        ReactContext context = ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // setup already resumed the activity once, so one event is there before any pause.
        assertEquals(1, resumeEvents(context));
        controller.pause().resume();
        assertEquals(2, resumeEvents(context));

        ((RNCommonModule) context.getNativeModule("RNCommonModule")).closeLoading();
        // Idles the main looper so anything closeLoading posted has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
        controller.pause().stop().destroy();
    }
}
