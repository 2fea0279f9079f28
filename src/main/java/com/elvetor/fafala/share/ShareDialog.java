package com.elvetor.fafala.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.share.PBShareInfo;
import com.elvetor.fafala.data.protobuf.share.PBShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a content (title, text, link, image) to WeChat or its circle through the share SDK: a
 * menu of the platforms the share item allows (its bit mask: 1 circle, 2 WeChat), or one of them
 * directly. The kind says what is shared (3 an article).
 */
public class ShareDialog {

    private final Activity activity;
    private final int kind;
    private final UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
    private PBShareItem shareItem;
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public ShareDialog(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public ShareDialog setContent(PBShareItem shareItem, String title, String text, String url, String imageUrl) {
        this.shareItem = shareItem;
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
        return this;
    }

    /** A menu of the platforms allowed; the one tapped gets the content. */
    public void showMenu() {
        int platforms = shareItem == null || shareItem.platforms == null ? 3 : shareItem.platforms;
        final List<SHARE_MEDIA> media = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if ((platforms & 2) != 0) {
            media.add(SHARE_MEDIA.WEIXIN);
            names.add(activity.getString(R.string.share_to_wechat));
        }
        if ((platforms & 1) != 0) {
            media.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            names.add(activity.getString(R.string.share_to_circle));
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.share_menu_title)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(media.get(which));
                    }
                })
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    public void shareToCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareToWechat() {
        share(SHARE_MEDIA.WEIXIN);
    }

    private void share(SHARE_MEDIA platform) {
        BaseShareContent content = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? new CircleShareContent() : new WeiXinShareContent();
        content.setShareContent(text);
        content.setTitle(title);
        if (imageUrl != null) content.setShareImage(new UMImage(activity, imageUrl));
        content.setTargetUrl(url);
        service.setShareMedia(content);
        service.postShare(activity, platform, null);
    }

    /** Shares the content to one platform, named as the share item's bit mask names it: 1 the circle, else WeChat. */
    public void shareTo(int type, PBShareInfo info) {
        title = info.title;
        text = info.content;
        url = info.url;
        imageUrl = info.imageURL;
        share(type == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
    }
}
