/*
 * Loads images into ImageViews, or hands them to listeners, through Glide, from a URL, a URI, a
 * file or a GIF resource. The rounded and cropped variants add CornerCrop, a BitmapTransformation
 * that scales the picture to cover the target size, aligns it to the top or the centre, and paints
 * it through a shader into a pooled bitmap as a rounded rectangle. sized() turns a requested width
 * and height into a Glide size override only when both are positive. CornerCrop's settings feed
 * its cache key, equals and hashCode, so results with different settings are cached apart.
 */
package com.teldatro.weex.fundandroidweex.adapter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.teldatro.weex.lib.extend.image.CornerType;
import com.teldatro.weex.lib.extend.image.CropType;
import com.teldatro.weex.lib.extend.image.adapter.IImageLoadAdapter;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The sample's image loading, through Glide.
 */
public class ImageLoadAdapter implements IImageLoadAdapter {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadLocalImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    @Override
    public void loadRoundCornerImage(Context context, String url, ImageView imageView, int radiusPx, CornerType cornerType) {
        // With a null crop type the picture is centred, and its size comes from the ImageView.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CornerCrop(radiusPx, cornerType, null))).into(imageView);
    }

    /**
     * Plays the GIF times times, then it stops on its last frame.
     */
    @Override
    public void loadGifCornerTime(Context context, int resId, ImageView imageView, int radiusPx, CornerType cornerType, final int times) {
        // asGif makes the resource a GifDrawable, which the listener needs in order to set its
        // loop count.
        Glide.with(context).asGif().load(resId)
                .apply(RequestOptions.bitmapTransform(new CornerCrop(radiusPx, cornerType, null)))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's usual path for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Set before returning, so the loop count is in place when Glide puts the
                        // drawable into the ImageView.
                        resource.setLoopCount(times);
                        // False lets Glide deliver the drawable to imageView as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadCornerCropImage(Context context, String url, ImageView imageView, int radiusPx, CornerType cornerType,
                                    int width, int height, CropType cropType, final LoadFinishListener listener) {
        // If width or height is not positive, no override is set, and the SimpleTarget's default
        // size decides the size that transform receives.
        Glide.with(context).load(url)
                .apply(sized(width, height).transform(new CornerCrop(radiusPx, cornerType, cropType)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        listener.onLoadFinish(resource);
                    }
                });
    }

    /**
     * Hands over null when the image cannot be loaded.
     */
    @Override
    public void getCropImageBitmap(Context context, String url, int width, int height, CropType cropType, final BitmapListener listener) {
        // A radius of 0 makes drawRoundRect draw a plain rectangle, so only the crop applies.
        Glide.with(context).asBitmap().load(url)
                .apply(sized(width, height).transform(new CornerCrop(0, null, cropType)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.loadComplete(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load still answers the listener, so a caller waiting on it is
                        // not left hanging.
                        listener.loadComplete(null);
                    }
                });
    }

    /**
     * For example, (200, 0) gives plain options, so the size falls back to the target's.
     */
    private static RequestOptions sized(int width, int height) {
        return width > 0 && height > 0 ? RequestOptions.overrideOf(width, height) : new RequestOptions();
    }

    /**
     * Scales the image to fill the size, keeps its top (CropType.TOP) or its middle, and rounds all
     * corners or, for CornerType.TOP, the top two.
     */
    private static class CornerCrop extends BitmapTransformation {
        private final int radius;
        private final boolean topCorners;
        private final boolean keepTop;

        /**
         * A null cornerType rounds all four corners, and a null cropType centres the picture.
         */
        CornerCrop(int radius, CornerType cornerType, CropType cropType) {
            this.radius = radius;
            this.topCorners = cornerType == CornerType.TOP;
            this.keepTop = cropType == CropType.TOP;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int width, int height) {
            // The larger of the two ratios makes the picture cover the target. For a 100x50 source
            // drawn into 80x80, scale = max(0.8, 1.6) = 1.6, giving 160x80 with a horizontal shift
            // of (80-160)/2 = -40.
            float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - source.getWidth() * scale) / 2f, keepTop ? 0 : (height - source.getHeight() * scale) / 2f);
            // CLAMP repeats edge pixels if the shader were ever sampled outside the scaled
            // picture.
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setShader(shader);
            // ARGB_8888 keeps alpha, so the area outside the rounded corners stays transparent.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            if (topCorners) {
                // Repaints the lower half as a plain rectangle over the two bottom rounded
                // corners, which leaves only the top ones rounded.
                canvas.drawRect(0, height / 2f, width, height, paint);
            }
            return result;
        }

        /**
         * Every field that changes the output is in the key, so two instances match only when they
         * draw the same result.
         */
        private String key() {
            return "CornerCrop:" + radius + ":" + topCorners + ":" + keepTop;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Without this, cached results with different radius or crop settings would share a
            // disk cache entry.
            messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            // Kept consistent with hashCode through the same key, which Glide's memory cache
            // relies on.
            return o instanceof CornerCrop && key().equals(((CornerCrop) o).key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }
}
