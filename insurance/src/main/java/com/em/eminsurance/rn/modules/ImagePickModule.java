/*
 * Lets JavaScript pick an image from the device. pickImage stores the caller's promise and
 * launches a chooser for an image ACTION_PICK intent. The activity-result listener then settles
 * that promise with the chosen content URI as a string, or rejects it with one of the error codes.
 * One pending request is tracked at a time in mPickerPromise, which is cleared after each handled
 * result. A lifecycle listener only logs when the host resumes, pauses or is destroyed.
 */
package com.em.eminsurance.rn.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ImagePickModule extends ReactContextBaseJavaModule {
    /**
     * These codes are passed as the first argument to reject, so JS can tell failures apart by
     * their error code.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";

    private Promise mPickerPromise;

    /**
     * Marks this module's request so its result can be picked out from every activity result
     * arriving on the shared listener.
     */
    private static final int IMAGE_PICKER_REQUEST = 1;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

            // Results with another request code, or arriving when no promise is pending, are
            // ignored.
            if (requestCode == IMAGE_PICKER_REQUEST && mPickerPromise != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    mPickerPromise.reject(E_PICKER_CANCELLED, "Image picker was cancelled");
                } else if (resultCode == Activity.RESULT_OK) {
                    // On success the picked item's URI comes back as the intent's data.
                    Uri uri = intent.getData();

                    if (uri == null) {
                        mPickerPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
                    } else {
                        mPickerPromise.resolve(uri.toString());
                    }
                }

                // Cleared so that a later result with the same request code cannot settle a
                // promise that is already settled.
                mPickerPromise = null;
            }
        }
    };

    @Override
    public String getName() {
        // JS must look the module up as ImagePickerModule, which differs from the class name.
        return "ImagePickerModule";
    }

    ImagePickModule(ReactApplicationContext context) {
        super(context);
        // Both listeners are attached once, when the module is constructed.
        context.addActivityEventListener(mActivityEventListener);
        context.addLifecycleEventListener(lifecycleEventListener);
    }

    @ReactMethod
    public void pickImage(Promise promise) {
        Activity currentActivity = getCurrentActivity();

        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }
        // Stored before launching so the result listener can reach it; the catch below rejects it
        // and clears it if the launch throws.
        mPickerPromise = promise;
        try {
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK);

            galleryIntent.setType("image/*");
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Pick an image");
            currentActivity.startActivityForResult(chooserIntent, IMAGE_PICKER_REQUEST);
        } catch (Exception e) {
            mPickerPromise.reject(E_FAILED_TO_SHOW_PICKER, e);
            mPickerPromise = null;
        }
    }

    /**
     * Only logs; no picker state depends on these host lifecycle events.
     */
    private final LifecycleEventListener lifecycleEventListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
            Log.d("ImagePickModule", "onHostResume");
        }

        @Override
        public void onHostPause() {
            Log.d("ImagePickModule", "onHostPause");
        }

        @Override
        public void onHostDestroy() {
            Log.d("ImagePickModule", "onHostDestroy");
        }
    };
}
