/*
 * Opens the image viewer activity on a list of image URLs, passing the selected image and the
 * indicator style as intent extras.
 */
package com.teldatro.weex.fundandroidweex.adapter.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldatro.weex.fundandroidweex.adapter.image.view.activity.PhotoPageActivity;
import com.teldatro.weex.lib.extend.image.adapter.IPreviewImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images in PhotoPageActivity, opened on the current one, with dots.
 */
public class PreviewImageAdapter implements IPreviewImageAdapter {

    @Override
    public void previewImage(Context context, List<String> urls, int currentIndex) {
        // There is nothing to show for a null or empty list.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PhotoPageActivity.class);
        // putStringArrayListExtra needs an ArrayList, so any List is copied into one.
        intent.putStringArrayListExtra(PhotoPageActivity.EXTRA_URLS, new ArrayList<>(urls));
        // An index outside the list adds no current extra, and the viewer picks its own start.
        if (currentIndex >= 0 && currentIndex < urls.size()) {
            // The current image is sent as its URL, not as its index.
            intent.putExtra(PhotoPageActivity.EXTRA_CURRENT, urls.get(currentIndex));
        }
        intent.putExtra(PhotoPageActivity.EXTRA_INDICATOR, "default");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
