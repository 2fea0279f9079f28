/*
 * Static pass-throughs to Android's Log at error, warning and debug level.
 */
package com.elvetor.fafala.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * String.valueOf turns a null msg into "null" before it is logged.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
