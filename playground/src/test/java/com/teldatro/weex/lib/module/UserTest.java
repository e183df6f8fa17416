/*
 * Covers the fund module's user-facing calls on an opened page. login goes through the auth
 * dialog, then the login screen and a PlaygroundServer holding one user. Its answer is the same
 * map getUserInfoSync returns afterwards. The second test covers reportMonitor when no track
 * adapter is registered, hideKeyboard against the InputMethodManager shadow, and canIUse for names
 * that are and are not available. Each test assigns server, and stopServer stops it after the
 * test.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.adapter.user.FundLoginActivity;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private PlaygroundServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginSignsInThroughTheAuthDialogAndAnswersTheUser() throws Exception {
        server = MiniProgramPage.startServer(Files.createTempDirectory("playground-server").toFile());
        server.addUser("fund01", "secret", "张三", "13800000000");
        MiniProgramPage mp = MiniProgramPage.open();
        // Before any login, getUserInfo answers -1 and the sync variant returns null.
        assertEquals(-1, answer(mp.call("fund", "getUserInfo", "{}")).get("errCode"));
        assertNull(mp.instance().callModuleMethod("fund", "getUserInfoSync", "{}"));

        SimpleJSCallback callback = mp.call("fund", "login", "{}");
        // login shows a dialog fragment under the tag AuthDialogFragment. Its right button starts
        // the login screen for a result.
        DialogFragment dialog = (DialogFragment) mp.activity.getSupportFragmentManager().findFragmentByTag("AuthDialogFragment");
        TextView loginButton = dialog.getView().findViewById(R.id.auth_right_button);
        assertEquals("登录授权", loginButton.getText().toString());
        loginButton.performClick();
        ShadowActivity.IntentForResult login = shadowOf(mp.activity).getNextStartedActivityForResult();
        // The screen is built from the exact intent the page started, so its result can later be
        // handed back with that same intent.
        FundLoginActivity loginScreen = Robolectric.buildActivity(FundLoginActivity.class, login.intent).setup().get();
        // Waits at most 50 rounds of 100 ms, about 5 s, for OkHttp's dispatcher to have no running
        // calls before the form is filled.
        for (int i = 0; i < 50 && NetworkClient.getClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(100); // the screen's token request
        }
        ((EditText) loginScreen.findViewById(R.id.edit_text_id)).setText("fund01");
        ((EditText) loginScreen.findViewById(R.id.edit_text_password)).setText("secret");
        loginScreen.findViewById(R.id.login_button).performClick();
        // Polls for up to about 5 s until the screen finishes, idling the main looper each round
        // so work posted there after the login request can run.
        for (int i = 0; i < 50 && !loginScreen.isFinishing(); i++) {
            Thread.sleep(100);
            MiniProgramPage.idle();
        }
        // Hands the screen's result code and intent back to the page. This is the step that
        // answers the login callback.
        shadowOf(mp.activity).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        Map<String, Object> user = data(callback);
        assertEquals("张三", user.get("userName"));
        // getUserInfoSync now returns the very map the callback answered with.
        assertEquals(user, mp.instance().callModuleMethod("fund", "getUserInfoSync", "{}"));
    }

    @Test
    public void reportMonitorHideKeyboardAndCanIUse() throws Exception {
        // This server is only constructed, never started with startServer. It exists so stopServer
        // has something to stop.
        server = new PlaygroundServer(Files.createTempDirectory("playground-server").toFile());
        MiniProgramPage mp = MiniProgramPage.open();
        // the sample registers no track adapter
        assertEquals("no track adapter", answer(mp.call("fund", "reportMonitor", "{\"eventId\":1001}")).get("errMsg"));

        InputMethodManager keyboard = (InputMethodManager) mp.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft input is shown first so the assertion after hideKeyboard shows a real change.
        keyboard.showSoftInput(mp.activity.getWindow().getDecorView(), 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        mp.instance().callModuleMethod("fund", "hideKeyboard");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // canIUse answers true for chooseImage and mp.getDeviceId, and false for audio.record and
        // getInstance.
        assertEquals(true, mp.instance().callModuleMethod("fund", "canIUse", "chooseImage"));
        assertEquals(true, mp.instance().callModuleMethod("fund", "canIUse", "mp.getDeviceId"));
        assertEquals(false, mp.instance().callModuleMethod("fund", "canIUse", "audio.record"));
        assertEquals(false, mp.instance().callModuleMethod("fund", "canIUse", "getInstance"));
    }
}
