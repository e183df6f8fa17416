package com.teldatro.weex.lib.extend.image.adapter;

import android.content.Context;

/**
 * Saving an image into the photo album, supplied by the host.
 */
public interface ISaveImageAdapter {
    /**
     * @return true when the image was saved
     */
    boolean saveImageToPhotosAlbum(Context context, String filePath);
}
