/*
 * Follows the device token from consent to storage: accepting the consent dialog makes the app
 * collect device data and fetch a token from the server; a page then asks for it through an
 * emloanapp: URL. Finally GtokenState's fields are wiped, and EMGetter.getGtoken is expected to
 * restore all of them from what was saved.
 */
package com.elveza.android.securityteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elveza.android.securityteam.model.GtokenState;
import com.em.eminsurance.R;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.activity.LoadingActivity;
import com.em.eminsurance.activity.WebViewActivity;
import com.em.eminsurance.server.InsuranceServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The device token: fetched on consent, handed to pages, read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest {

    @Test
    public void consentFetchesTheTokenPagesGetItAndARestartReadsItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InsuranceServer server = ServerSupport.start();
        GtokenState.getInstance().setId(null); // the singleton outlives earlier tests in this JVM
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // btn_neg is the accept button of the consent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // The token arrives asynchronously; this polls at most 200 times 25 ms, about 5 s, idling
        // the main looper each round so posted callbacks run.
        for (int i = 0; i < 200 && GtokenState.getInstance().getId() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.deviceTokens.size());
        String token = server.deviceTokens.keySet().iterator().next();
        JSONObject sent = new JSONObject(server.deviceTokens.get(token));
        // The body the server stored for the token is JSON carrying the collected device fields.
        assertTrue(sent.has("networkType") && sent.has("rooted") && sent.has("simInfo"));
        long timeline = GtokenState.getInstance().getTimeline();
        long created = GtokenState.getInstance().getCreateDataTime();
        // The token's timeline must come after its creation time, and both must be set.
        assertTrue(timeline > created && created > 0);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://h5.example/me")).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "emloanapp:getDeviceToken({\"callBack\":\"onToken\"})");
        // callBack names the page function; the token is passed to it as a quoted string argument.
        assertEquals("javascript:onToken('" + token + "')", shadowOf(webView).getLastLoadedUrl());

        // A new process: nothing in memory, the token comes from what was saved.
        GtokenState state = GtokenState.getInstance();
        state.setId(null);
        state.setData(null);
        state.setTimeline(0);
        state.setCreateDataTime(0);
        // getGtoken returns the saved token and, as the next checks show, refills timeline,
        // creation time and data in the singleton.
        assertEquals(token, EMGetter.getGtoken());
        assertEquals(timeline, state.getTimeline());
        assertEquals(created, state.getCreateDataTime());
        assertEquals(server.deviceTokens.get(token), state.getData());
    }
}
