package com.teldatro.weex.lib.extend.image.adapter;

import android.content.Context;

import com.teldatro.weex.lib.bean.image.ChooseImageItem;
import com.teldatro.weex.lib.extend.image.helper.ImageHelper;

import java.util.ArrayList;

/**
 * Image picking supplied by the host: chooseImage opens its picker, and the host hands the picked
 * items to onChooseImageFinish, which answers the waiting fund.chooseImage call.
 */
public interface IChooseImageAdapter {
    void chooseImage(Context context, int count);

    default void onChooseImageFinish(ArrayList<ChooseImageItem> items) {
        ImageHelper.getInstance().onChooseImageFinish(items);
    }
}
