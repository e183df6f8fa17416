package com.teldatro.weex.lib.extend.image.adapter;

import android.content.Context;

import java.util.List;

/**
 * Full-screen image preview supplied by the host.
 */
public interface IPreviewImageAdapter {
    void previewImage(Context context, List<String> urls, int currentIndex);
}
