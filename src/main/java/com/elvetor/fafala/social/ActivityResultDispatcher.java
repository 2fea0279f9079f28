package com.elvetor.fafala.social;

import android.app.Activity;
import android.os.Bundle;

import com.elvetor.fafala.session.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * The later screens' WeChat authorization and share, over the app's share service (Umeng social):
 * the authorization's outcome goes to a WechatAuthListener.
 */
public class ActivityResultDispatcher {

    /** The outcome of a WeChat authorization. */
    public interface WechatAuthListener {
        void onStart();

        /** The access token, the open id and the WeChat user's (union) id. */
        void onAuthorized(String authToken, String openId, String uid);

        void onAuthError(String detail);

        void cancel();
    }

    private final UMSocialService service = ShareManager.getInstance().shareService;

    /** Authorizes the app on the user's WeChat. */
    public void authorizeWechat(Activity activity, final WechatAuthListener listener) {
        ShareManager.getInstance().configureWechat(activity);
        service.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                listener.onStart();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                listener.onAuthorized(value.getString("access_token"), value.getString("openid"), value.getString("unionid"));
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                listener.onAuthError(e.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                listener.cancel();
            }
        });
    }

    /** Shares to WeChat: the title, text, image (a URL) and link given (null for none). */
    public void share(Activity activity, String title, String content, String imageUrl, String targetUrl,
                      SocializeListeners.SnsPostListener listener) {
        ShareManager.getInstance().configureWechat(activity);
        WeiXinShareContent media = new WeiXinShareContent();
        media.setTitle(title);
        media.setShareContent(content);
        if (imageUrl != null) {
            media.setShareImage(new UMImage(activity, imageUrl));
        }
        media.setTargetUrl(targetUrl);
        service.setShareMedia(media);
        service.directShare(activity, SHARE_MEDIA.WEIXIN, listener);
    }
}
