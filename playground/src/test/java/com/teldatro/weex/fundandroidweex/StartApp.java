package com.teldatro.weex.fundandroidweex;

import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import start.Launcher;

/**
 * Starts the app under Robolectric as the launcher would (README: "Start"): the Application from the
 * manifest, then the launcher activity or -Dscreen=<activity> with -Dextras=k=v,... (see Launcher).
 * The playground server runs on 127.0.0.1 serving the bundled mini programs, and the library's
 * OkHttp client is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File folder = new File("target/playground-server/release");
        folder.mkdirs();
        for (File zip : new File("src/main/assets/fundPlayground").listFiles((dir, name) -> name.endsWith(".zip"))) {
            Files.copy(zip.toPath(), new File(folder, zip.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PlaygroundServer server = new PlaygroundServer(folder.getParentFile());
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
        Launcher.run("com.teldatro.weex.fundandroidweex");
        server.stop();
    }
}
