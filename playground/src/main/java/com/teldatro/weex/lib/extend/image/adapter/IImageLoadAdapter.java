/*
 * Declares the image calls the library makes on the host's loader. Most only fill an ImageView.
 * The two cropping calls report back through LoadFinishListener or BitmapListener.
 */
package com.teldatro.weex.lib.extend.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.teldatro.weex.lib.extend.image.CornerType;
import com.teldatro.weex.lib.extend.image.CropType;

import java.io.File;

/**
 * Image loading supplied by the host (the library ships no image loader).
 */
public interface IImageLoadAdapter {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri uri, ImageView imageView);

    void loadLocalImage(Context context, File file, ImageView imageView);

    void loadRoundCornerImage(Context context, String url, ImageView imageView, int radiusPx, CornerType cornerType);

    void loadGifCornerTime(Context context, int resId, ImageView imageView, int radiusPx, CornerType cornerType, int times);

    /**
     * width, height and cropType choose the part of the image kept; the listener receives the
     * resulting Drawable.
     */
    void loadCornerCropImage(Context context, String url, ImageView imageView, int radiusPx, CornerType cornerType,
                             int width, int height, CropType cropType, LoadFinishListener listener);

    /**
     * Hands the cropped result to listener as a Bitmap instead of putting it into a view.
     */
    void getCropImageBitmap(Context context, String url, int width, int height, CropType cropType, BitmapListener listener);

    /**
     * Callback of loadCornerCropImage.
     */
    interface LoadFinishListener {
        void onLoadFinish(Drawable drawable);
    }

    /**
     * Callback of getCropImageBitmap.
     */
    interface BitmapListener {
        void loadComplete(Bitmap bitmap);
    }
}
