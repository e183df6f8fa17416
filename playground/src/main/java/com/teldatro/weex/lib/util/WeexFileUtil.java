/*
 * Reads a local Weex page script as UTF-8 text and tells an optional listener how it went. An
 * address starting with http or https is a separate case, recognised by isHttpUrl, because there
 * is no local file to read for it.
 */
package com.teldatro.weex.lib.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the JS file of a Weex page.
 */
public class WeexFileUtil {

    public interface WeexFileListener {
        void onWeexFileNotFound();

        void onWeexFileLoadComplete();
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The file's text, or null (and onWeexFileNotFound) when it cannot be read.
     */
    public static String loadFile(String path, WeexFileListener listener) {
        String content = null;
        if (path != null && new File(path).isFile()) {
            try {
                content = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The listener hears exactly one of its two callbacks: a null path, a missing file and a
        // read error all count as not found.
        if (listener != null) {
            if (content == null) {
                listener.onWeexFileNotFound();
            } else {
                listener.onWeexFileLoadComplete();
            }
        }
        return content;
    }
}
