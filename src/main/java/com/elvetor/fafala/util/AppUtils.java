package com.elvetor.fafala.util;

import android.content.Context;
import android.content.Intent;

/**
 * Other apps on this device: open one.
 */
public class AppUtils {

    /** Opens the installed app at its launcher screen; false when it has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
