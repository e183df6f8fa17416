package com.em.eminsurance;

import com.em.eminsurance.server.InsuranceServer;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Launcher;

/**
 * Starts the app under Robolectric as the launcher would (README: "Start"): the Application from the
 * manifest, then the launcher activity or -Dscreen=<activity> with -Dextras=k=v,... (see Launcher).
 * The insurance stand-in server runs on 127.0.0.1 and OkGo's client is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        InsuranceServer server = new InsuranceServer();
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(server.interceptor()).build());
        Launcher.run("com.em.eminsurance");
        server.stop();
    }
}
