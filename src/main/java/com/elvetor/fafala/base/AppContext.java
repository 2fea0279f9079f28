package com.elvetor.fafala.base;

import android.content.Context;

/**
 * The application's context for code that has none at hand, and which of the screens that a push
 * notification opens are showing now (the push receiver leaves a showing screen alone).
 */
public class AppContext {

    public static Context instance;

    public static boolean followersPageShowing;
    public static boolean envelopesPageShowing;
    public static boolean cashRecordPageShowing;
}
