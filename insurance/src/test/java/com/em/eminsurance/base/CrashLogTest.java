/*
 * Checks the crash-log path end to end. An exception left uncaught on a background thread must
 * leave exactly one text file, named after its time, in the documents "crash" folder. A later
 * app.onCreate() must then post that file through OkGo to the in-process InsuranceServer and
 * delete it once the server accepts it. nextStart adds the server's interceptor to OkGo's client
 * before onCreate, so the upload reaches the server. The second test covers refusal: an empty file
 * is refused and stays on disk.
 */
package com.em.eminsurance.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.em.eminsurance.server.InsuranceServer;
import com.em.eminsurance.util.LoginUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.OkHttpClient;

/** A crash is written to a file, and the next start uploads it (and deletes it once taken). */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "crash");
    private final InsuranceServer server;

    public CrashLogTest() throws Exception {
        server = new InsuranceServer();
    }

    /** The app starts again, with OkGo's client reaching the stand-in server; waits for the answers. */
    private void nextStart(int uploads) throws Exception {
        // The interceptor must be in place before onCreate, because the upload starts during
        // onCreate and would otherwise miss the server.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(server.interceptor()).build();
        OkGo.getInstance().setOkHttpClient(client);
        app.onCreate();
        // Polls for at most 200 × 25 ms = 5 s. It stops early only once the expected uploads are
        // recorded and no OkHttp call is still running, so response handling has finished.
        for (int i = 0; i < 200 && (server.received.size() < uploads || client.dispatcher().runningCallsCount() > 0); i++) {
            Thread.sleep(25);
        }
        // Runs whatever the response handling posted to the main looper, so its effects on the
        // folder show up before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uploads, server.received.size());
    }

    @Test
    public void crashIsWrittenThenUploadedAndDeletedAtTheNextStart() throws Exception {
        // Stores customer number C100; the upload is expected to carry it as cusNo.
        LoginUtils.loginSuccess(Robolectric.buildActivity(Activity.class).get(), "C100", "tk");
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // After join the file must already exist, so the log is written on the crashing thread
        // before it dies.
        thread.join();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Example name: 2026-01-01 00:00:00.txt, the crash time down to the second.
        assertTrue(files[0].getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.txt"));
        String log = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        // The header mixes full-width and ASCII colons exactly as written. Its first line repeats
        // the file name without .txt, and the stack trace starts right after the model line.
        assertTrue(log, log.startsWith("crashTime：" + files[0].getName().replace(".txt", "") + "\nversionName：3.0.0\nversionCode：310\nrelease："
                + Build.VERSION.RELEASE + "\nsdk_int：" + Build.VERSION.SDK_INT + "\nmanufacturer:" + Build.MANUFACTURER
                + "\nmodel：" + Build.MODEL + "\njava.lang.IllegalStateException: boom\n"));

        nextStart(1);
        Map<String, String> sent = server.crashLogs.get(0);
        assertEquals("C100", sent.get("cusNo"));
        assertEquals(log, sent.get("log"));
        assertEquals("android", sent.get("platform"));
        assertEquals("3.0.0", sent.get("appVersion"));
        // An accepted upload removes the file.
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void refusedUploadKeepsTheFile() throws Exception {
        // A log the writer left empty (it failed after creating the file): the server refuses it.
        File empty = new File(dir, "2026-01-01 00:00:00.txt");
        // This fails if a file of that name is left over, so the file is known to be new and
        // empty.
        assertTrue(empty.createNewFile());
        // The server still counts the request, but crashLogs stays empty because the empty log is
        // refused.
        nextStart(1);
        assertTrue(server.crashLogs.isEmpty());
        assertTrue(empty.exists());
    }
}
