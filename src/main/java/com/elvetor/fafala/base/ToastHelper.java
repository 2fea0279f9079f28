package com.elvetor.fafala.base;

import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;

public class ToastHelper {
    private static ToastHelper instance = null;
    private Toast toast;

    public static final String RANK_CACHE_NAME = "rank_cache";

    private ToastHelper() {
    }

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(final Context context, final String message) {
        showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    private void showToastWithDuration(final Context context, final String message, final int duration) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    public static String formatFloat(final float number) {
        return new DecimalFormat("0.00").format(number);
    }
}
