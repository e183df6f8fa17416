/*
 * Drives the start-up version check against InsuranceServer. Each test publishes a version, builds
 * MainActivity with Robolectric and waits until /versionSupport has been answered, then inspects
 * dialogs and started intents. The baseline published in startServer is 3.0.0, the app's own
 * version; a test that then publishes 3.1.0 replaces it and gets the update dialog. Pressing
 * either OK or cancel on that dialog finishes the activity. Only OK also starts a view intent for
 * the APK URL.
 */
package com.em.eminsurance.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.em.eminsurance.MainActivity;
import com.em.eminsurance.MainApplication;
import com.em.eminsurance.R;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.server.InsuranceServer;
import com.em.eminsurance.util.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The version check the React host runs at start (the app is 3.0.0). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private InsuranceServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, paired with stop() after the test.
        server = ServerSupport.start();
        // After the check, this host is expected back from getNetWhiteList.
        server.whiteList.add("h5app.insurer.example");
        // Matching the app's version means no dialog, unless a test publishes a newer one before
        // startHost.
        server.publishVersion("3.0.0", true, "");
    }

    @After
    public void stop() {
        server.stop();
    }

    private MainActivity startHost() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only after the version answer has been handled, so any update dialog already
        // exists.
        ServerSupport.awaitAnswer(server, "/versionSupport");
        return activity;
    }

    @Test
    public void newerForcedVersionShowsUpdateDialogAndUpdateOpensDownload() throws Exception {
        server.publishVersion("3.1.0", true, "");
        MainActivity activity = startHost();

        assertEquals(Arrays.asList("h5app.insurer.example"), NetworkUtils.getNetWhiteList());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the published version with a V prefix, e.g. 3.1.0 becomes V3.1.0.
        assertEquals("V3.1.0", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();

        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(MainApplication.getApkUrl(), download.getDataString());
        assertFalse(dialog.isShowing());
        // The screen finishes even though the download was opened from it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterAlsoClosesTheScreen() throws Exception {
        server.publishVersion("3.1.0", true, "");
        MainActivity activity = startHost();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel starts nothing, yet still finishes the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        MainActivity activity = startHost();
        assertEquals(Arrays.asList("h5app.insurer.example"), NetworkUtils.getNetWhiteList());
        // the latest dialog is still the splash screen
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.version));
        assertFalse(activity.isFinishing());
    }
}
