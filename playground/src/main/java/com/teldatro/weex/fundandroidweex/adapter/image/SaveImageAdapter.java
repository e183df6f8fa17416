/*
 * Copies an image file into the system's media store and reports whether that worked.
 */
package com.teldatro.weex.fundandroidweex.adapter.image;

import android.content.Context;
import android.provider.MediaStore;

import com.teldatro.weex.lib.extend.image.adapter.ISaveImageAdapter;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Adds the image file to the system photo album.
 */
public class SaveImageAdapter implements ISaveImageAdapter {

    @Override
    public boolean saveImageToPhotosAlbum(Context context, String filePath) {
        try {
            // insertImage returns the new entry's URI string, or null on failure. The file name
            // serves as the title, and the description is left null.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, new File(filePath).getName(), null) != null;
        } catch (FileNotFoundException e) {
            // A file that cannot be opened counts as a failed save.
            return false;
        }
    }
}
