package com.elvetor.fafala.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.RequestManager;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.util.Logger;

import java.io.IOException;

/**
 * The later screens' session: the signed-in user and its token (filled by the app's sign-in,
 * cleared by its log-out), kept in preferences, and the server's config, loaded from the server
 * once per start (the last one kept until then).
 */
public class UserSession {

    private static final String TAG = "UserSession";
    private static final String USER_KEY = "user";
    private static final String TOKEN_KEY = "token";
    private static final String CONFIG_KEY = "config";

    private static UserSession instance;

    private final SharedPreferences prefs;
    private PBUser user;
    private String token;
    private volatile PBConfig config;

    private UserSession(Context context) {
        prefs = context.getSharedPreferences("UserSession", Context.MODE_PRIVATE);
        user = read(USER_KEY, PBUser.ADAPTER);
        token = prefs.getString(TOKEN_KEY, null);
        config = read(CONFIG_KEY, PBConfig.ADAPTER);
        loadConfig();
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession(AppContext.instance);
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized PBUser getUser() {
        return user;
    }

    public synchronized String getToken() {
        return token;
    }

    /** Keeps the user and the token; null for both signs out. */
    public synchronized void saveUser(PBUser user, String token) {
        this.user = user;
        this.token = token;
        prefs.edit()
                .putString(USER_KEY, user == null ? null : Base64.encodeToString(user.encode(), Base64.NO_WRAP))
                .putString(TOKEN_KEY, token)
                .apply();
    }

    /** The screen brightness that the settings keep: 0-255, or -1 for the system's. */
    public int getBrightness() {
        return AppSettings.getInstance().getScreenBrightness();
    }

    /** The server's config, or null until it has been loaded once. */
    public PBConfig getConfig() {
        return config;
    }

    private void loadConfig() {
        RequestManager.getInstance().post("/global/getConfig", null, new ResponseCallback() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    config = PBConfig.ADAPTER.decode(data);
                    prefs.edit().putString(CONFIG_KEY, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
                } catch (IOException e) {
                    Logger.error(TAG, e.toString());
                }
            }

            @Override
            public void onError(String url, int httpCode, int code, String message) {
                Logger.error(TAG, "getConfig: " + message);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.error(TAG, "getConfig: " + code + " " + message);
            }

            @Override
            public void onTokenTimeout(int code) {
            }
        });
    }

    private <T> T read(String key, com.squareup.wire.ProtoAdapter<T> adapter) {
        String saved = prefs.getString(key, null);
        if (saved != null) {
            try {
                return adapter.decode(Base64.decode(saved, Base64.NO_WRAP));
            } catch (IOException | IllegalArgumentException e) {
                Logger.error(TAG, e.toString());
            }
        }
        return null;
    }

    /** Whether the bind-phone tip (NotBindPhoneTipActivity) is to be shown again. */
    public void setShowBindPhoneTip(boolean show) {
        prefs.edit().putBoolean("show_bind_phone_tip", show).apply();
    }

    /** The day (yyy-MM-dd) the user last invited a friend, or null: nothing in the app records it yet. */
    public String getLastInviteDate() {
        return prefs.getString("last_invite_date", null);
    }

    /** The day (yyy-MM-dd) of the daily mission last loaded, or null. */
    public String getMissionDate() {
        return prefs.getString("mission_date", null);
    }

    /** A new mission day: keeps the date and clears the submitted mark of the day before. */
    public void updateMissionDate(String date) {
        prefs.edit().putString("mission_date", date).putBoolean("mission_submitted", false).apply();
    }

    /** Whether the daily mission of the day kept by updateMissionDate was submitted. */
    public boolean isMissionSubmitted() {
        return prefs.getBoolean("mission_submitted", false);
    }

    public void setMissionSubmitted(boolean submitted) {
        prefs.edit().putBoolean("mission_submitted", submitted).apply();
    }

    /** Whether the daily mission's share item explains itself first: each time. */
    public boolean shouldShowShareDialog() {
        return true;
    }

    /** The Alipay account and name of the last Alipay withdrawal, to fill in the next one ("" for none). */
    public String getAlipayAccount() {
        return prefs.getString("alipay_account", "");
    }

    public void setAlipayAccount(String account) {
        prefs.edit().putString("alipay_account", account).apply();
    }

    public String getAlipayName() {
        return prefs.getString("alipay_name", "");
    }

    public void setAlipayName(String name) {
        prefs.edit().putString("alipay_name", name).apply();
    }

    /** Whether the article screen still shows its share guide (until it has been shown once). */
    public boolean shouldShowShareGuide() {
        return prefs.getBoolean("share_guide", true);
    }

    public void setShareGuideShown(boolean show) {
        prefs.edit().putBoolean("share_guide", show).apply();
    }
}
