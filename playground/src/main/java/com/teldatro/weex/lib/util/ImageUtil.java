package com.teldatro.weex.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image decoding.
 */
public class ImageUtil {

    /**
     * Decodes an image file scaled down (by powers of two) until neither side exceeds maxSize.
     *
     * @param config pixel format, null for the default
     */
    public static Bitmap decodeBitmap(String path, int maxSize, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
