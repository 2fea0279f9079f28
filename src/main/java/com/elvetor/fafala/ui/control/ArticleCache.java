package com.elvetor.fafala.ui.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elvetor.fafala.data.protobuf.article.PBArticle;

import java.util.HashSet;
import java.util.Set;

/**
 * The newcomer's missions done on this device, kept in preferences.
 */
public class ArticleCache {

    private static final String PREFS = "newcomer_mission";
    private static final String KEY_SHARED = "shared";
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

    /** The newcomer has shared the article of the share mission (the share mission is done). */
    public static void recordNewcomerShare(Context context, int articleId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHARED, true).apply();
    }

    /** An article kept for the newcomer's reading mission, and whether it has been read. */
    public static class ArticleCacheEntry {
        public PBArticle article;
        public boolean read;
    }

    private static final String KEY_ARTICLES = "articles";

    /** How many articles are kept for the reading mission. */
    public static int size(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_ARTICLES, new HashSet<String>()).size();
    }

    /** Keeps the article (its message, and the read mark) for the reading mission. */
    public static void add(Context context, ArticleCacheEntry entry) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> kept = new HashSet<>(prefs.getStringSet(KEY_ARTICLES, new HashSet<String>()));
        kept.add((entry.read ? "1:" : "0:") + Base64.encodeToString(entry.article.encode(), Base64.NO_WRAP));
        prefs.edit().putStringSet(KEY_ARTICLES, kept).apply();
    }
}
