/*
 * Stand-in for the image cropper library, which no registry serves here: only the members that
 * Category_activity calls, under the names it calls them by.
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

public final class CropImage {
    public static final int PICK_IMAGE_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_REQUEST_CODE = 203;
    static final String EXTRA_GUIDELINES = "com.theartofdev.edmodo.cropper.GUIDELINES";
    static final String EXTRA_OPTION = "com.theartofdev.edmodo.cropper.OPTION";

    private CropImage() {
    }

    /** Opens an image picker for a result with request code 200. */
    public static void a(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }

    /** The picked image's Uri from the picker's result. */
    public static Uri a(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /**
     * True when reading the Uri needs READ_EXTERNAL_STORAGE and it is not granted: a file outside
     * the app's own folder. A content Uri from the picker comes with its own read grant.
     */
    public static boolean a(Context context, Uri uri) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && "file".equals(uri.getScheme())
                && !uri.getPath().startsWith(context.getFilesDir().getParent());
    }

    /** A builder for the crop screen of that image. */
    public static ActivityBuilder a(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null when it gave none. */
    public static ActivityResult a(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        /** Sets when the crop window shows its guidelines. */
        public ActivityBuilder a(CropImageView.c guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /** Sets the caller's other option, handed on to the crop screen. */
        public ActivityBuilder a(boolean option) {
            intent.putExtra(EXTRA_OPTION, option);
            return this;
        }

        /** Starts the crop screen for a result with request code 203. */
        public void a(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image's Uri. */
        public Uri b() {
            return uri;
        }
    }
}
