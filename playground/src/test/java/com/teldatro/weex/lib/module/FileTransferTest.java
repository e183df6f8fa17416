/*
 * Drives the network and file calls of the "fund" module against a PlaygroundServer over a
 * temporary folder, whose OkHttp interceptor startServer installs in the library's client. The
 * folder holds a copy of the bundled mini program zip under release/, which the server lists and
 * serves. The test requests JSON, posts a body, downloads the zip to a temp file, moves it with
 * saveFile, and uploads a written file as multipart.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    private PlaygroundServer server;

    @After
    public void stopServer() {
        // Runs after the test even when an assertion fails, stopping the server the test started.
        server.stop();
    }

    @Test
    public void requestDownloadSaveAndUploadThroughTheServer() throws Exception {
        File folder = Files.createTempDirectory("playground-server").toFile();
        File zip = new File(folder, "release/" + MiniProgramPage.APP_ID + ".zip");
        zip.getParentFile().mkdirs();
        Files.copy(new File("src/main/assets/fundPlayground/" + zip.getName()).toPath(), zip.toPath());
        // The interceptor is installed before the page opens, so every request in this test goes
        // through the server.
        server = MiniProgramPage.startServer(folder);
        MiniProgramPage mp = MiniProgramPage.open();

        Map<String, Object> reply = data(mp.call("fund", "request", "{\"url\":\"https://mp.example/api/miniprogram/list\"}"));
        assertEquals(200, reply.get("statusCode"));
        List<?> list = (List<?>) ((Map<?, ?>) reply.get("data")).get("datas");
        assertEquals(MiniProgramPage.APP_ID, ((Map<?, ?>) list.get(0)).get("appId"));
        // The orderId has 17 digits, more than a double holds exactly, and the assertion below
        // expects the server to receive this body text unchanged.
        String body = "{\"amount\":500,\"orderId\":12345678901234567}";
        reply = data(mp.call("fund", "request", "{\"url\":\"https://mp.example/upload\",\"method\":\"POST\",\"data\":" + body + "}"));
        assertEquals(body, ((Map<?, ?>) reply.get("data")).get("received"));

        reply = data(mp.call("fund", "downloadFile", "{\"url\":\"https://mp.example/zip/release/" + zip.getName() + "\"}"));
        File temp = new File((String) reply.get("tempFilePath"));
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(temp.toPath()));

        File saved = new File((String) data(mp.call("fund", "saveFile", "{\"tempFilePath\":\"" + temp + "\"}")).get("savedFilePath"));
        // saveFile moves the file: the temp path no longer exists and the saved path is a regular
        // file. Saving the same temp path again therefore fails with errCode -1.
        assertFalse(temp.exists());
        assertTrue(saved.isFile());
        assertEquals(-1, answer(mp.call("fund", "saveFile", "{\"tempFilePath\":\"" + temp + "\"}")).get("errCode"));

        // The note is written in the folder the saved file went to, giving uploadFile an existing
        // path.
        File note = new File(saved.getParentFile(), "note.txt");
        Files.write(note.toPath(), "fund note".getBytes(StandardCharsets.UTF_8));
        reply = data(mp.call("fund", "uploadFile", "{\"url\":\"https://mp.example/upload\",\"filePath\":\"" + note
                + "\",\"name\":\"doc\",\"formData\":{\"user\":\"u1\"}}"));
        assertEquals(200, reply.get("statusCode"));
        // Here the answer's data is a JSON string, parsed with Gson. Its "received" field carries
        // the raw multipart body the server got, checked for the part name, file name, file
        // content and form field.
        String received = (String) new Gson().fromJson((String) reply.get("data"), Map.class).get("received");
        assertTrue(received.contains("name=\"doc\"; filename=\"note.txt\""));
        assertTrue(received.contains("fund note"));
        assertTrue(received.contains("u1"));
    }
}
