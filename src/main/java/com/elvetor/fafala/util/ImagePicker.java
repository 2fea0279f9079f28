package com.elvetor.fafala.util;

import android.content.Context;

/**
 * Picture helpers of the later screens.
 */
public class ImagePicker {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
