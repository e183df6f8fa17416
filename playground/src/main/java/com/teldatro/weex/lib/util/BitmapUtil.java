package com.teldatro.weex.lib.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap as a PNG into the app's cache folder.
     *
     * @return the file's path, null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(AppContext.getContext().getCacheDir(), "mp_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
