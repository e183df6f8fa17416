package com.em.eminsurance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.em.eminsurance.server.InsuranceServer;
import com.em.eminsurance.util.fingersign.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import start.Launcher;

/**
 * Starts the app under Robolectric as the launcher would (README: "Start"): the Application from the
 * manifest, then the launcher activity or -Dscreen=<activity> with -Dextras=k=v,... (see Launcher).
 * The insurance stand-in server runs on 127.0.0.1 and OkGo's client and Glide's URL loads are pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        InsuranceServer server = ServerSupport.start();
        AndroidKeyStoreProvider.install(); // the device's key store and its fingerprint permission grant
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        Launcher.run("com.em.eminsurance");
        server.stop();
    }
}
