// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhotoFragment (library not served), on the
// androidx Fragment: subclasses get the pick results through takeSuccess / takeFail / takeCancel.
package com.jph.takephoto.app;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.model.TResult;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
    private static final String TAG = "TakePhotoFragment";
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The library wraps its TakePhotoImpl in a permission-checking proxy; this stub
            // returns a plain TakePhotoImpl.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImages().size() + " image(s)");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
