package com.elvetor.fafala.ui.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * What the app keeps of the articles on the device: the articles shared for the newcomer mission.
 */
public class ArticleCache {

    private static final String PREFS = "ArticleCache";
    private static final String NEWCOMER_SHARES = "newcomer_shares";

    /** Records that the article was shared from the newcomer mission. */
    public static void recordNewcomerShare(Context context, int articleId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> shared = new HashSet<>(prefs.getStringSet(NEWCOMER_SHARES, new HashSet<String>()));
        shared.add(String.valueOf(articleId));
        prefs.edit().putStringSet(NEWCOMER_SHARES, shared).apply();
    }
}
