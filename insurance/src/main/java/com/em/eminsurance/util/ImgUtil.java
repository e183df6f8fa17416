/*
 * Image helpers for sharing: map a file path to a media-store content URI, decode a bitmap from
 * any URI, and stack two bitmaps vertically into one.
 */
package com.em.eminsurance.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

public class ImgUtil {
    /**
     * 本地图片路径转为媒体库的content uri；媒体库中没有时用file uri
     */
    public static Uri getImageContentUri(Context context, String imagePath) {
        // Looks up the image row whose DATA column equals the path; a first match with _ID 42
        // yields EXTERNAL_CONTENT_URI with /42 appended.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{imagePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(imagePath));
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        // Returns null when the URI cannot be opened or its content does not decode as an image.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上下拼接：上为截图，下为按截图宽度缩放的卡片图
     */
    public static Bitmap combineBitmap(Bitmap top, Bitmap bottom) {
        if (top == null || bottom == null) {
            // If either bitmap is missing the other is returned unchanged, and null is returned
            // when both are.
            return top == null ? bottom : top;
        }
        int width = top.getWidth();
        // Scales the bottom image to the top's width and keeps its aspect ratio: with a top 1080
        // wide and a bottom of 540x300, 300*1080/540 = 600, so the result is 1080 wide and top
        // height + 600 high. Multiplying before dividing keeps integer precision.
        int bottomHeight = bottom.getHeight() * width / bottom.getWidth();
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, null, new Rect(0, top.getHeight(), width, top.getHeight() + bottomHeight), null);
        return result;
    }
}
