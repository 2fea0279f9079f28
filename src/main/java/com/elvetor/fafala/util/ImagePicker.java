package com.elvetor.fafala.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picture helpers of the later screens.
 */
public class ImagePicker {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Lets the user pick a picture from the gallery; the result's data is its Uri. */
    public static void openAlbum(Activity activity, int requestCode, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Has the camera take a photo into the file. */
    public static void openCamera(Activity activity, int requestCode, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the user pick a picture from the gallery; the result comes to the activity's
     * onActivityResult under requestCode, the picture's Uri as the data. The Uri given (null for
     * none) is where a camera would write, for pickers that take one.
     */
    public static void pickImage(Activity activity, int requestCode, Uri output) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
