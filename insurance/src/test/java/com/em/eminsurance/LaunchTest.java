/*
 * Launches the app the way the system would, through the launcher intent declared in the manifest,
 * and checks the first screen in two cases. Without stored consent, the privacy dialog shows with
 * its accept and browse-only buttons. With consent stored, the loading screen goes straight to
 * MainActivity, which gets a running React context.
 */
package com.em.eminsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.view.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app opens as a user opens it: the consent dialog first, then the React host screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent rather than being named, so the check
        // follows whichever activity the manifest marks as the launcher.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work the activity posted during setup before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstStartShowsConsentDialog() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("隐私"));
        assertEquals("同意并继续", ((TextView) dialog.findViewById(R.id.btn_neg)).getText().toString());
        assertEquals("不同意仅浏览", ((TextView) dialog.findViewById(R.id.btn_exit)).getText().toString());
    }

    @Test
    public void storedConsentOpensReactMainActivity() throws Exception {
        ServerSupport.start();
        // Stores consent up front so the launch skips the dialog.
        SystemUtil.setYSXYStatus(true);
        Activity loading = launch();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The host's React instance manager already holds a current context once MainActivity is
        // set up.
        assertNotNull(((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext());
    }
}
