package com.em.eminsurance;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.em.eminsurance.server.InsuranceServer;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** The insurance stand-in server behind OkGo's client and Glide's URL loads (for the tests and StartApp), and waiting for the app. */
public final class ServerSupport {

    public static InsuranceServer start() throws IOException {
        InsuranceServer server = new InsuranceServer();
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(server.interceptor()).build());
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkGo.getInstance().getOkHttpClient()));
        return server;
    }

    /** Runs the main looper until a request to {@code path} was received and every OkGo call has been answered. */
    public static void awaitAnswer(InsuranceServer server, String path) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.received.stream().anyMatch(r -> r.path.startsWith(path))
                    && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        fail("no answer to " + path + "; received " + server.received.stream().map(r -> r.path).collect(java.util.stream.Collectors.toList())
                + ", running " + OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
    }

    /** Runs the main looper until done holds (at most 10 s), and asserts that it does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
