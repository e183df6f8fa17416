// Stand-in for ImagePicker's com.lzy.imagepicker.ImagePicker (library not served): the picker's
// settings; ImageGridActivity picks through the system's pick intent and answers
// RESULT_CODE_ITEMS with the picked ImageItems under EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker sInstance = new ImagePicker();
    private ImageLoader mImageLoader;
    private int mSelectLimit = 9;

    public static ImagePicker getInstance() {
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public int getSelectLimit() {
        return mSelectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        mSelectLimit = selectLimit;
    }
}
