// Stand-in for Android Image Cropper (not served by any registry): only the members the app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/** Starts CropImageActivity and reads back the cropped image it returns. */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A null intent gives a result with a null Uri, where the library returns null.
        return new ActivityResult(data == null ? null : data.getData());
    }

    public static final class ActivityBuilder {
        private int aspectX = 1;
        private int aspectY = 1;

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public void start(Context context, Fragment fragment) {
            Intent intent = new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_ASPECT_X, aspectX)
                    .putExtra(EXTRA_ASPECT_Y, aspectY);
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
