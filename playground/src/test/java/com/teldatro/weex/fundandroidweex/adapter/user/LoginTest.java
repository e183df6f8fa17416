/*
 * Robolectric tests of FundLoginActivity against a PlaygroundServer with one registered account.
 * logIn fills in the account and password fields and taps the login button. It waits for network
 * calls before and after, idling the main looper so response callbacks posted there run before
 * assertions. The tests cover a good login, a wrong password, and a stopped server. A good login
 * is shared through the UserManager singleton, where the me tab later reads it.
 */
package com.teldatro.weex.fundandroidweex.adapter.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.sample.SampleActivity;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private PlaygroundServer server;

    @Before
    public void startServer() throws Exception {
        server = new PlaygroundServer(Files.createTempDirectory("playground-server").toFile());
        // Registers one account whose display name the success test expects after logging in.
        server.addUser("alice", "secret", "Alice", "13800000000");
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FundLoginActivity logIn(String account, String password) throws InterruptedException {
        FundLoginActivity activity = Robolectric.buildActivity(FundLoginActivity.class).setup().get();
        // Waits first so any request the screen makes when it opens is done before the fields are
        // filled.
        awaitRequests();
        ((EditText) activity.findViewById(R.id.edit_text_id)).setText(account);
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        awaitRequests();
        return activity;
    }

    private static void awaitRequests() throws InterruptedException {
        // Polls the dispatcher of NetworkClient.getClient() up to 100 times at 50 ms, about 5 s,
        // until no calls are running, then idles the main looper once.
        for (int i = 0; i < 100 && NetworkClient.getClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginStoresTheUserAndTheMeTabShowsIt() throws Exception {
        FundLoginActivity login = logIn("alice", "secret");
        assertEquals("Alice", UserManager.getInstance().getUserInfo().getUserName());
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_info_section).getVisibility());

        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // A separately built me tab reads the same singleton, so it shows the logged-in name.
        assertEquals("Alice", ((TextView) sample.findViewById(R.id.me_user_name)).getText().toString());
        sample.findViewById(R.id.me_logout_button).performClick();
        // Logout clears the singleton and brings back the authorise button.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, sample.findViewById(R.id.me_auth_button).getVisibility());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        FundLoginActivity login = logIn("alice", "guess");
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_section).getVisibility());
    }

    @Test
    public void loginWithoutATokenIsRefused() throws Exception {
        // With the server stopped before the login tap, the login is refused and the form stays in
        // place.
        server.stop();
        FundLoginActivity login = logIn("alice", "secret");
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_section).getVisibility());
    }
}
