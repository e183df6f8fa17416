/*
 * Covers the consent dialog on a first start: each test builds LoadingActivity against the server
 * and keeps the PrivacyPolicyDialog it shows. Accepting stores consent and the agreed policy
 * version, moves on to MainActivity and lets the device data collection post to its endpoint.
 * Tapping a policy link in the text opens that agreement in WebViewActivity.
 */
package com.em.eminsurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.em.eminsurance.MainActivity;
import com.em.eminsurance.R;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.server.InsuranceServer;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.view.PrivacyPolicyDialog;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The consent dialog's choices on a first start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private InsuranceServer server;
    private LoadingActivity loading;
    private PrivacyPolicyDialog dialog;
    /**
     * OkHttp runs interceptors on its own threads while the test reads this list, hence the
     * thread-safe copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @Before
    public void firstStart() throws Exception {
        server = ServerSupport.start();
        // Adds a recorder of each request's encoded path to the client ServerSupport.start
        // configured; the server's interceptor stays in the chain.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            requested.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void acceptStoresConsentOpensReactHostAndSendsDeviceInfo() throws Exception {
        dialog.findViewById(R.id.btn_neg).performClick();
        // Runs the work the click posted before the stored consent and the next activity are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SystemUtil.getYSXYStatus());
        // The accepted policy version is saved under user_ysbh_version, next to the consent flag.
        assertEquals("20220820", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("user_ysbh_version", null));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // EMGetter.init ran: it posts the collected device info to the fingerprint endpoint.
        String fingerprint = "/em_loan/device/saveAndroidFingerprinting";
        // Polls up to 250 times 20 ms, about 5 s, without idling the main looper, so the post must
        // already be under way after the click.
        for (int i = 0; i < 250 && !requested.contains(fingerprint); i++) {
            Thread.sleep(20);
        }
        assertTrue(requested.contains(fingerprint));
    }

    @Test
    public void agreementLinkOpensWebView() {
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The content carries four clickable links.
        assertEquals(4, text.getSpans(0, text.length(), ClickableSpan.class).length);
        // the first 《示例保险隐私保护指引》
        text.getSpans(71, 72, ClickableSpan.class)[0].onClick(content);

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/agreement/user_ysbh"));
    }
}
