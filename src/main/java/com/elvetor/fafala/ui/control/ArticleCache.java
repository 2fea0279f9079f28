package com.elvetor.fafala.ui.control;

import android.content.Context;

/**
 * The newcomer missions' progress kept on the device: the personal info step is done once a
 * newcomer has saved the personal info.
 */
public class ArticleCache {

    private static final String PREFS = "newcomer_mission";
    private static final String KEY_PERSONAL_INFO = "personal_info_done";

    /** Marks the newcomer's personal info step done. */
    public static void finishNewcomerMission(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PERSONAL_INFO, true).apply();
    }
}
