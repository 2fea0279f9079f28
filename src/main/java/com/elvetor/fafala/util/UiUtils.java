/*
 * Gathers static helpers for screens: registering a media file in the media store and asking the
 * media scanner to pick it up, checking whether the app's own process is in the foreground,
 * converting between dp and pixels by display density, reading screen size, reading a public
 * static int field by reflection, hiding the soft keyboard, and starting camera or crop activities
 * for a result. insertMediaToGallery and scanMediaFile both end in sendMediaMountedBroadcast,
 * which picks the broadcast action by platform level. No state is kept; each call works only on
 * the Context, Resources or Activity passed in.
 */
package com.elvetor.fafala.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class UiUtils {

    public static void insertMediaToGallery(Context context, String path, String mimeType) {
        String column = null;
        String dataColumn = null;
        Uri uri = null;
        // Only the part before the first '/' picks the collection, so "image/jpeg" and "image/png"
        // both go to images; a type with no '/' leaves the whole string in ss[0] and matches none.
        String[] ss = mimeType.split("/");
        if (ss[0].equals("image")) {
            column = MediaStore.Images.Media.MIME_TYPE;
            dataColumn = MediaStore.Images.Media.DATA;
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (ss[0].equals("video")) {
            column = MediaStore.Images.Media.MIME_TYPE;
            dataColumn = MediaStore.Video.Media.DATA;
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (ss[0].equals("audio")) {
            column = MediaStore.Images.Media.MIME_TYPE;
            dataColumn = MediaStore.Audio.Media.DATA;
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        // uri stays null for any top-level type other than image, video or audio; then no row is
        // inserted and, if external storage is mounted, the scan request covers the whole external
        // storage root instead of the one file.
        if (uri != null) {
            // Capacity 2 matches the two columns put below, the MIME type and the file path.
            ContentValues values = new ContentValues(2);
            values.put(column, mimeType);
            values.put(dataColumn, path);
            context.getContentResolver().insert(uri, values);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .parse("file://" + path)));
        } else if (StorageUtils.isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            sendMediaMountedBroadcast(context, file);
        }
    }

    /**
     * Sends a scan broadcast for the given path to prompt a media scan of it.
     */
    public static void scanMediaFile(Context context, String path) {
        File file = new File(path);
        sendMediaMountedBroadcast(context, file);
    }

    /**
     * KitKat and later get a scan-file request for the given file or directory; older levels get a
     * media-mounted broadcast for the same URI.
     */
    public static void sendMediaMountedBroadcast(Context context, File file) {
        // 读入扫描目录
        final Uri uri = Uri.parse("file://" + file);
        // 启动广播来读取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
        }
    }

    /**
     * Returns true when this app's process has foreground importance.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name is checked, so other processes
            // of this app are ignored; false is returned when that process is not listed.
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Helper method to convert dips to pixels.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Helper method to convert pixels to dip
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 is 3.33, plus 0.5 gives 3.83, cast to 3
        // dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * Returns the screen/display width in pixels.
     *
     * @return the screen/display width in pixels.
     */
    public static int getScreenWidthPx(Resources resources) {
        // getWindowManager().getDefaultDisplay().getWidth() is deprecated
        return resources.getDisplayMetrics().widthPixels;
    }
    public static int getScreenWidth(Context context) {
        return getScreenWidthPx(context.getResources());
    }

    /**
     * Returns the screen/display height in pixels.
     *
     * @return the screen/display height in pixels.
     */
    public static int getScreenHeightPx(Resources resources) {
        // getWindowManager().getDefaultDisplay().getHeight() is deprecated
        return resources.getDisplayMetrics().heightPixels;
    }
    public static int getScreenHeight(Context context) {
        return getScreenHeightPx(context.getResources());
    }
    
    /**
     * Class.getField finds public fields, inherited ones included, and the object argument of
     * getInt is ignored for a static field. Any failure, such as no such field, an instance field,
     * or a type that cannot widen to int, prints the stack trace and returns 0, so a failed lookup
     * looks the same as a field holding 0.
     */
    public static int getStaticIntField(Class<?> c, String fieldName) {
        int ret = 0;
        try {
            Field f = c.getField(fieldName);
            ret = f.getInt(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void hideKeyboard(Context context, View view){
        InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the view only supplies the window token.
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    /**
     * Calling this will go to the device's camera app, allowing the user to take a
     * new photo and return to your activity. You will be able to get the result in
     * {@link Activity#onActivityResult(int, int, Intent)}.
     */
    public static void openCamera(Activity activity, int requestCode) {
        // No output extra is set, so the result arrives in onActivityResult under requestCode in
        // the camera app's default return form.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Origin image crop.
     */
    public static void cropImage(Activity activity, Uri uri, int requestCode, int outputX, int outputY){
        // The extras are keys read by whichever activity handles this crop action: outputX and
        // outputY give the result size in pixels, and return-data asks for the cropped image
        // inside the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With aspect image crop.
     */
    public static void cropImageWithAspect(Activity activity, Uri uri, int requestCode, int aspectX, int aspectY){
        // Same crop request, but it fixes the aspect ratio instead of the output size, for example
        // aspectX 1 and aspectY 1 for a square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
