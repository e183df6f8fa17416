/*
 * Opens ImagePicker's grid screen for result with the caller's selection limit. ImagePicker is a
 * singleton, so each call sets its loader and limit again.
 */
package com.teldatro.weex.fundandroidweex.adapter.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.teldatro.weex.lib.extend.image.adapter.IChooseImageAdapter;

/**
 * Picks images with ImagePicker; WeexActivity receives the result (request 101) and hands the items
 * to onChooseImageFinish.
 */
public class ChooseImageAdapter implements IChooseImageAdapter {

    public static final int REQUEST_CHOOSE_IMAGE = 101;

    @Override
    public void chooseImage(Context context, int count) {
        // startActivityForResult needs an Activity; with any other context the call returns
        // without opening the picker.
        if (!(context instanceof Activity)) {
            return;
        }
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new BMHookGlide());
        imagePicker.setSelectLimit(count);
        Activity activity = (Activity) context;
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), REQUEST_CHOOSE_IMAGE);
    }
}
