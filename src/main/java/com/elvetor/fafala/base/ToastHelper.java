package com.elvetor.fafala.base;

import android.content.Context;
import android.provider.Settings;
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

    public void show(final Context context, final String message) {
        showToast(context, message);
    }

    /** A string of the app's resources, for code that has no context at hand. */
    public static String getString(int resId) {
        return AppContext.instance.getString(resId);
    }

    /** The device's id that the later requests send: the Android ID ("" where the system has none). */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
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

    /** The parts of s between the separators (kept in order, empty parts included). */
    public java.util.List<String> splitString(String s, String separator) {
        return new java.util.ArrayList<>(java.util.Arrays.asList(s.split(java.util.regex.Pattern.quote(separator), -1)));
    }
}
