// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhoto (library not served).
package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    /** Opens the system's image picker; the pick comes back through onActivityResult. */
    void onPickFromGallery();

    /** Picked images are compressed to the config's limits; showCompressDialog is not used here. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
