/*
 * Extracts a zip file into a folder entry by entry, then tells the listener synchronously whether
 * it finished or failed.
 */
package com.teldatro.weex.lib.miniprogramupdate.update.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a mini program bundle zip into a folder, reporting the end to a listener on the calling
 * thread.
 */
public class ZipUtil {

    public interface UnZipListener {
        void onFinished();

        void onException();
    }

    /**
     * charset of the entry names, UTF-8 when null.
     */
    public static void unZip(String zipPath, String destDir, Charset charset, UnZipListener listener) {
        // The stream closes however the loop ends.
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath), charset == null ? StandardCharsets.UTF_8 : charset)) {
            File dest = new File(destDir);
            dest.mkdirs();
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Each entry name is resolved under the destination folder, keeping the folder
                // layout inside the zip.
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here as well, since a zip need not list a folder entry
                // before its files.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // The zip stream reads -1 at the end of the current entry, so copy writes only
                    // this entry's bytes.
                    copy(zis, os, buffer);
                }
            }
        } catch (IOException e) {
            // Any IO failure stops the extraction; files already written stay, and only
            // onException is called.
            e.printStackTrace();
            if (listener != null) {
                listener.onException();
            }
            return;
        }
        if (listener != null) {
            listener.onFinished();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
