/*
 * Holds app-wide settings in a PreferenceStore named "RuntimeSetting" and a small on-disk byte
 * cache, reached through one lazily created shared instance. Callers must run init with a Context
 * first; until then every getter returns its fallback (false, 0, -1 or 1), and every setter and
 * cache call does nothing. Each cache call opens the DiskCache, does one operation and closes it
 * again, so no cache handle stays open between calls.
 */
package com.elvetor.fafala.base;

import android.content.Context;

import com.elvetor.fafala.util.PreferenceStore;

import java.io.File;

public class AppSettings {
    public static final String AUTH_INFO_KEY = "key_save_auth_info";
    private static AppSettings instance = null;

    private final String showMainGuideKey ="key_show_main_use_guide";
    private final String showShareGuideKey ="key_show_share_use_guide";
    private final String versionCodeKey = "key_save_version_code";
    private final String screenBrightnessKey = "key_app_screen_brightness";
    private final String articleFontSizeKey = "key_article_font_size";
    /**
     * 5 * 1024 = 5120 bytes is the largest total the cache directory may hold before DiskLruCache
     * evicts the least recently used entries.
     */
    private final long cacheSizeBytes = 5 * 1024;

    private PreferenceStore prefs = null;
    private DiskCache diskCache = null;

    private AppSettings(){}

    public static synchronized AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettings();
        return instance;
    }

    /**
     * prefs is created only on the first call, but the DiskCache is rebuilt on every call,
     * pointing at the "auth_cache" folder inside the app's cache directory.
     */
    public void init(Context context) {
        if (prefs == null) {
            prefs = new PreferenceStore(context, "RuntimeSetting");
        }
        File file = new File(context.getCacheDir(), "auth_cache");
        diskCache = new DiskCache(file, cacheSizeBytes);
    }

    /**
     * Before init this returns false, yet after init an unset key returns true, so the guide shows
     * until setShowMainGuide(false) has been stored.
     */
    public boolean isShowMainGuide() {
        return prefs == null ? false : prefs.getBoolean(showMainGuideKey, true);
    }

    public void setShowMainGuide(boolean showGuide) {
        if (prefs != null) {
            prefs.putBoolean(showMainGuideKey, showGuide);
        }
    }

    public boolean isShowShareGuide() {
        return prefs == null ? false : prefs.getBoolean(showShareGuideKey, true);
    }

    public void setShowShareGuide(boolean showGuide) {
        if (prefs != null) {
            prefs.putBoolean(showShareGuideKey, showGuide);
        }
    }

    public int getVersionCode() {
        return prefs != null? prefs.getInt(versionCodeKey, 0) : 0;
    }

    public void setVersionCode(int versionCode) {
            if (prefs != null) {
                prefs.putInt(versionCodeKey, versionCode);
            }
    }

    public int getScreenBrightness() {
        // -1 means no brightness was chosen; BaseActivity applies only values of 0 or more.
        return prefs != null ? prefs.getInt(screenBrightnessKey, -1) : -1;
    }

    public void setScreenBrightness(int brightness) {
        if (prefs != null) {
            prefs.putInt(screenBrightnessKey, brightness);
        }
    }

    public void setArticleFontSize(int fontSizeValue) {
        if (prefs != null) {
            prefs.putInt(articleFontSizeKey, fontSizeValue);
        }
    }

    public int getArticleFontSize() {
        return prefs != null? prefs.getInt(articleFontSizeKey, 1) : 1;
    }

    public byte[] getCache(String key) {
        byte[] bytes = null;
        if (diskCache != null) {
            diskCache.open();
            bytes = diskCache.get(key);
            diskCache.close2();
        }
        return bytes;
    }

    public void putCache(String key, byte[] value) {
        if (diskCache != null) {
            diskCache.open();
            diskCache.put(key, value);
            diskCache.close2();
        }
    }

    public void clearCache() {
        if (diskCache != null) {
            diskCache.open();
            // DiskCache.flush deletes every stored entry and closes the cache, so close2 then
            // finds it closed and does nothing.
            diskCache.flush();
            diskCache.close2();
        }
    }

}
