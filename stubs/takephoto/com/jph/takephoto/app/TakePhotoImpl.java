// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhotoImpl (library not served): picks through
// the system's ACTION_PICK (else ACTION_GET_CONTENT) intent, copies the picked image into the cache
// and, when compression is on, writes a JPEG within the config's size and pixel limits.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_REQUEST = 1001;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            fragment.startActivityForResult(pick, PICK_REQUEST);
        } catch (ActivityNotFoundException e) {
            try {
                fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE), PICK_REQUEST);
            } catch (ActivityNotFoundException e2) {
                listener.takeFail(new TResult(new ArrayList<TImage>()), "no app to pick an image");
            }
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_REQUEST) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TResult result = new TResult(new ArrayList<TImage>());
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.takeFail(result, "no image picked");
            return;
        }
        try {
            TImage image = new TImage(copyToFile(uri));
            if (compressConfig != null) {
                // Compression runs here, on the calling thread, before takeSuccess. The library
                // instead compresses on a worker thread and reports back through its own compress
                // listener.
                image.setCompressPath(compress(image.getOriginalPath()));
            }
            result.getImages().add(image);
            listener.takeSuccess(result);
        } catch (IOException e) {
            listener.takeFail(result, e.getMessage());
        }
    }

    private File cacheDir() {
        File dir = new File(fragment.requireContext().getCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }

    private String copyToFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(cacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /** The original when it is already within both limits, else a scaled-down, re-encoded JPEG. */
    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            throw new IOException("not an image: " + path);
        }
        int maxPixel = compressConfig.getMaxPixel();
        if (new File(path).length() <= compressConfig.getMaxSize() && longest <= maxPixel) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        float scale = (float) maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 5;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 5);
        File target = new File(cacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target.getPath();
    }

    /** Decodes through a stream the JVM host can close (Robolectric can't close decodeFile's own descriptor on JDK 17). */
    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
