// Stand-in for ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity: picks through the system's
// ACTION_PICK (else ACTION_GET_CONTENT) intent, up to ImagePicker's select limit, copies each
// picked image into the cache and answers RESULT_CODE_ITEMS with an ArrayList<ImageItem> under
// EXTRA_RESULT_ITEMS; a cancelled pick answers RESULT_CANCELED.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike the library's ImageGridActivity, which shows its own grid of the device's images drawn
 * through the configured ImageLoader, this stub never calls the ImageLoader and leaves the choice
 * to whichever app answers the pick intent. The ImageItem paths it returns point at copies under
 * the cache directory, not at the images' own files as the library's items do.
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        boolean multiple = ImagePicker.getInstance().getSelectLimit() > 1;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple), REQUEST_PICK);
            } catch (ActivityNotFoundException noPicker) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageItem> items = new ArrayList<>();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (items.size() >= ImagePicker.getInstance().getSelectLimit()) {
                    break;
                }
                ImageItem item = toImageItem(uri);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private ImageItem toImageItem(Uri uri) {
        ImageItem item = new ImageItem();
        item.name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int name = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                int added = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                item.name = name >= 0 && cursor.getString(name) != null ? cursor.getString(name) : item.name;
                item.addTime = added >= 0 ? cursor.getLong(added) * 1000 : 0;
            }
        } catch (RuntimeException e) {
            // not a queryable uri (e.g. file://): name from the path
        }
        File file = new File(new File(getCacheDir(), "imagepicker"), System.currentTimeMillis() + "_" + item.name);
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        item.path = file.getPath();
        item.size = file.length();
        item.width = bounds.outWidth;
        item.height = bounds.outHeight;
        item.mimeType = getContentResolver().getType(uri) != null ? getContentResolver().getType(uri) : bounds.outMimeType;
        item.addTime = item.addTime > 0 ? item.addTime : file.lastModified();
        return item;
    }
}
