/*
 * Bridges the image picker library's ImageLoader interface to the image loader registered in
 * FundRegisterCenter, so picked and previewed photos go through that adapter. Both display calls
 * turn the local path into a file Uri and ignore the requested width and height.
 */
package com.teldatro.weex.fundandroidweex.adapter.image;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class BMHookGlide implements ImageLoader {

    public BMHookGlide() {
    }

    @Override
    public void displayImage(Activity activity,
                             String path,
                             ImageView imageView,
                             int width,
                             int height) {
        FundRegisterCenter.getImageLoadAdapter().loadImage(activity, Uri.fromFile(new File(path)), imageView);
    }

    @Override
    public void displayImagePreview(Activity activity,
                                    String path,
                                    ImageView imageView,
                                    int width,
                                    int height) {
        FundRegisterCenter.getImageLoadAdapter().loadImage(activity, Uri.fromFile(new File(path)), imageView);
    }

    /**
     * Has no body, so a memory-cache clear request from the picker does nothing here.
     */
    @Override
    public void clearMemoryCache() {
    }
}
