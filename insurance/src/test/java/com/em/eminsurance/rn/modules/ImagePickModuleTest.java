/*
 * Calls ImagePickModule.pickImage the way the JS bridge would, using the instance registered as
 * "ImagePickerModule" in the running React context. pick() checks that the module launched, for a
 * result, a chooser wrapping an ACTION_PICK intent. It then feeds a result code and data back
 * through the activity, so the module's result handling settles the promise. The tests cover three
 * outcomes: a returned URI resolves, while a cancel and an OK without data each reject with their
 * own code.
 */
package com.em.eminsurance.rn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.em.eminsurance.MainActivity;
import com.em.eminsurance.MainApplication;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.server.InsuranceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** ImagePickerModule.pickImage as JS calls it, answered through the React host's activity result. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickModuleTest {
    private InsuranceServer server;
    private MainActivity activity;
    private ImagePickModule module;

    @Before
    public void startHost() throws Exception {
        server = ServerSupport.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast holds only while the module registered under this JS name is an
        // ImagePickModule.
        module = (ImagePickModule) MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("ImagePickerModule");
    }

    @After
    public void stop() {
        server.stop();
    }

    private TestPromise pick(int resultCode, Intent data) {
        TestPromise promise = new TestPromise();
        module.pickImage(promise);
        // The chooser's real target is the pick intent carried in EXTRA_INTENT, which the next
        // line checks.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The promise is settled by the time this returns, so callers assert right away without
        // waiting.
        shadowOf(activity).receiveResult(chooser.intent, resultCode, data);
        return promise;
    }

    @Test
    public void pickedImageResolvesItsUri() {
        TestPromise promise = pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(promise.resolved());
        assertEquals("content://media/external/images/media/7", promise.value);
    }

    @Test
    public void cancelAndNoDataReject() {
        assertEquals("E_PICKER_CANCELLED", pick(Activity.RESULT_CANCELED, null).code);
        // OK with an Intent that has no data URI is reported with a different code from a cancel.
        assertEquals("E_NO_IMAGE_DATA_FOUND", pick(Activity.RESULT_OK, new Intent()).code);
    }
}
