// Stand-in for Umeng social's UMSocialService: shares go nowhere (the last one per platform is kept, for tests to see); sign-in answers at once with the TestIdentity user; sign-out succeeds.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMediaObject shareMedia;
    /** The last share content handed over for each platform. */
    public final Map<SHARE_MEDIA, UMediaObject> lastShared = new HashMap<SHARE_MEDIA, UMediaObject>();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        lastShared.put(platform, shareMedia);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        lastShared.put(platform, shareMedia);
    }

    /** Calls onStart now and onComplete on the main thread with access_token, openid and unionid. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle value = new Bundle();
                value.putString("access_token", TestIdentity.accessToken);
                value.putString("openid", TestIdentity.openId);
                value.putString("unionid", TestIdentity.unionId);
                listener.onComplete(value, platform);
            }
        });
    }

    /** Calls onStart now and onComplete(200, info) on the main thread; info has WeChat's keys. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("openid", TestIdentity.openId);
                info.put("unionid", TestIdentity.unionId);
                info.put("nickname", TestIdentity.nickName);
                info.put("headimgurl", TestIdentity.headImageUrl);
                listener.onComplete(200, info);
            }
        });
    }

    /** Calls onStart now and onComplete(200, entity) on the main thread. */
    public void deleteOauth(Context context, SHARE_MEDIA platform,
                            final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, entity);
            }
        });
    }
}
