/*
 * Wraps one named, app-private SharedPreferences file: reads fall back to the given default, and
 * each write blocks until it is stored.
 */
package com.elvetor.fafala.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private SharedPreferences file opened by name. Each put is written at once.
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns; its boolean result is not passed back.
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }
}
