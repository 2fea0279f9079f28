package com.elvetor.fafala.ui.control;

import android.content.Context;

/**
 * The newcomer's missions done on this device, kept in preferences: the personal info saved, the
 * sign-in done.
 */
public class ArticleCache {

    private static final String PREFS = "newcomer_mission";
    private static final String KEY_PERSONAL_INFO = "personal_info_done";
    private static final String KEY_SIGNED = "signed";

    /** Marks the newcomer's personal info step done. */
    public static void finishNewcomerMission(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PERSONAL_INFO, true).apply();
    }

    /** The newcomer has signed (the sign mission is done). */
    public static void onNewcomerSigned(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SIGNED, true).apply();
    }
}
