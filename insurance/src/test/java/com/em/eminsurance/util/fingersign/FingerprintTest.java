/*
 * Robolectric tests that send emloanapp: commands through the page's WebViewClient, catch the
 * fingerprint screen it starts for result, let the shadow sensor report a match, and then check
 * toasts, preferences, the JavaScript callback loaded back into the WebView and what the in-test
 * InsuranceServer stored or received. OkGo's client carries the current server's interceptor, so
 * the app's requests reach that server. The helpers depend on call order: touch keeps the started
 * intent in a field, and enrol later passes that same intent back to the page with the screen's
 * result.
 */
package com.em.eminsurance.util.fingersign;

import static com.em.eminsurance.ServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.em.eminsurance.R;
import com.em.eminsurance.activity.WebViewActivity;
import com.em.eminsurance.server.InsuranceServer;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;


import okhttp3.OkHttpClient;

/** Fingerprint enrolment and login, started by the page's setBiometry / loginByBiometry. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    /**
     * The JSON placed between the command's parentheses; U1 is the key later looked up in the
     * server's fingerprints.
     */
    private static final String USER = "{\"userData\":{\"insUserId\":\"U1\",\"token\":\"T1\",\"appType\":\"ttjj\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
    private final FingerprintManager sensor = app.getSystemService(FingerprintManager.class);
    private InsuranceServer server;
    private WebViewActivity page;
    private WebView webView;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT); // a normal permission: granted on install
        // The shadow FingerprintManager reports a sensor and one enrolled fingerprint before the
        // page is built.
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        useServer(new InsuranceServer());
        page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://h5.example/login")).setup().get();
        // The page's WebView is the first child of web_container, and every command goes through
        // its shadow's WebViewClient.
        webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
    }

    private ShadowFingerprintManager sensor() {
        return Shadow.extract(sensor);
    }

    private void useServer(InsuranceServer server) {
        this.server = server;
        // Builds from the client captured when the test was constructed, not OkGo's current one,
        // so swapping servers mid-test replaces the old interceptor instead of adding a second.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(server.interceptor()).build());
    }

    /** The page sends a command; returns the fingerprint screen it starts, with the sensor touched. */
    private EmFingerActivity touch(String command) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, command);
        IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(108, next.requestCode);
        // Kept so enrol can hand this exact intent back to the page through receiveResult.
        started = next.intent;
        EmFingerActivity finger = Robolectric.buildActivity(EmFingerActivity.class, started).setup().get();
        assertEquals("请输入指纹", ((TextView) finger.findViewById(R.id.tv_user_info)).getText().toString());
        // The match is reported only after the screen is set up and showing its prompt.
        sensor().authenticationSucceeds();
        return finger;
    }

    private String enrol() throws Exception {
        EmFingerActivity finger = touch("emloanapp:setBiometry(" + USER + ")");
        await(finger::isFinishing);
        assertEquals(300, shadowOf(finger).getResultCode());
        assertEquals("录入指纹成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("em_three_login", Context.MODE_PRIVATE).getBoolean("touchid_status", false));
        // The page sees the outcome only once the result is delivered back to it; it then loads
        // setBiometry with result 1.
        shadowOf(page).receiveResult(started, 300, null);
        assertEquals("javascript:setBiometry('{\"result\":\"1\"}')", shadowOf(webView).getLastLoadedUrl());
        return server.fingerprints.get("U1");
    }

    @Test
    public void enrolThenLogIn() throws Exception {
        String enrolled = enrol();
        assertEquals(16, enrolled.length());

        EmFingerActivity finger = touch("emloanapp:loginByBiometry(" + USER + ")");
        await(finger::isFinishing);
        assertEquals("校验成功", ShadowToast.getTextOfLatestToast());
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:loginByBiometry('"));
        // For javascript:loginByBiometry('{...}') the substring runs from the first '{' through
        // the last '}', dropping the quote and parenthesis around the object.
        JSONObject result = new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        assertEquals("1", result.getString("result"));
        assertEquals("U1", result.getString("insUserId"));
        assertFalse(result.getString("token").isEmpty());
        // The last request the server received is the login, whose body must carry the value
        // stored at enrolment.
        JSONObject sent = new JSONObject(server.received.get(server.received.size() - 1).text());
        assertEquals(enrolled, sent.getString("passwordMd5"));
        assertEquals("U1", sent.getString("account"));
    }

    @Test
    public void loginIsRefusedWhereNothingIsEnrolled() throws Exception {
        enrol();
        // A fresh server holds no fingerprint for U1, while the device still has touchid_status
        // set by enrol.
        useServer(new InsuranceServer());
        EmFingerActivity finger = touch("emloanapp:loginByBiometry(" + USER + ")");
        await(() -> "校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the last callback is still enrolment's setBiometry, so no
        // loginByBiometry reached the page.
        assertFalse(finger.isFinishing());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:setBiometry"));
        assertNull(server.fingerprints.get("U1"));
    }

    @Test
    public void deniedModelGetsTheTip() {
        // With Build.MODEL set to this value, setBiometry shows the tip instead of starting the
        // fingerprint screen.
        ShadowBuild.setModel("PAFM00");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "emloanapp:setBiometry(" + USER + ")");
        // Runs the main-looper work the command posted, so the dialog and the callback exist
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("您的手机不支持指纹ID或暂未设置指纹ID，请校验手机配置或前往设置页面进行设置", message.getText().toString());
        assertEquals("javascript:setBiometry('{\"result\":\"0\"}')", shadowOf(webView).getLastLoadedUrl());
    }
}
