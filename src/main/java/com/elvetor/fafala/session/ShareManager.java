package com.elvetor.fafala.session;

import android.app.Activity;
import android.content.Context;

import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.holder.EnabledHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

/**
 * Holds the signed-in user and the share service. userLogin is null while nobody is signed in;
 * the Sign, Invite and My tabs show the login page in that case.
 */
public class ShareManager {

    private static final String WX_APP_ID = "";
    private static final String WX_APP_SECRET = "";
    private static final String QQ_APP_ID = "";
    private static final String QQ_APP_KEY = "";

    private static ShareManager instance = null;

    public final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * The user info last received from the server, also cached under key_save_auth_info.
     */
    public ConfigPb.msg_get_user_login userLogin = null;

    /**
     * WeChat sign-in values; LoginFragment.loginToServer sends userAvatar (the head image) and
     * userName (the nick name), both from the platform info.
     */
    public String sessionKey;
    public String userName;
    public String userAvatar;
    public String unionId;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Registers WeChat friends and WeChat moments. Needed before a WeChat login or share.
     */
    public void configureWechat(Activity activity) {
        new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
        UMWXHandler circleHandler = new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET);
        circleHandler.setToCircle(true);
        circleHandler.addToSocialSDK();
    }

    /**
     * Registers QQ and QZone. Needed before a QQ share.
     */
    public void configureQQ(Activity activity) {
        new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
        new QZoneSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
    }

    public void loginWithWeChat(Activity activity, SocializeListeners.UMAuthListener listener) {
        shareService.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    public void fetchUserInfo(Context context, SocializeListeners.UMDataListener listener) {
        shareService.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * Drops the WeChat authorization. On success the user and the cached login are cleared. Either
     * way an EnabledHolder with the outcome is posted, which SettingActivity receives.
     */
    public void logout(Context context) {
        shareService.deleteOauth(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                boolean deleted = status == 200;
                if (deleted) {
                    userLogin = null;
                    AppSettings.getInstance().clearCache();
                    UserSession.getInstance().saveUser(null, null);
                }
                EventBus.getDefault().post(new EnabledHolder(deleted));
            }
        });
    }
}
