package com.elvetor.fafala.util;

import android.content.Context;

/**
 * Picture helpers of the later screens.
 */
public class ImagePicker {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Lets the user pick a picture from the gallery; the answer comes to the activity's onActivityResult(requestCode). */
    public static void pickImage(android.app.Activity activity, int requestCode, String title) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(android.content.Intent.createChooser(intent, title), requestCode);
    }
}
