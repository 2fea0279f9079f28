package com.elvetor.fafala.ui.control;

import android.content.Context;

/**
 * The newcomer's missions done on this device, kept in preferences.
 */
public class ArticleCache {

    private static final String PREFS = "newcomer_mission";
    private static final String KEY_SHARED = "shared";

    /** The newcomer has shared the article of the share mission (the share mission is done). */
    public static void recordNewcomerShare(Context context, int articleId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHARED, true).apply();
    }
}
