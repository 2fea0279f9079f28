package com.elvetor.fafala.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.share.PBShareItem;
import com.elvetor.fafala.session.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * The share menu of a later screen: WeChat friends and Moments (as the share item's platforms allow: 1 Moments,
 * 2 WeChat; all when it names none). A tap tells the listener that a share starts (with the platform's bit) and hands
 * the content to the app's share service.
 */
public class ShareMenu extends Dialog implements View.OnClickListener {

    /** The platforms' bits of PBShareItem.platforms. */
    public static final int PLATFORM_CIRCLE = 1;
    public static final int PLATFORM_WECHAT = 2;

    public interface OnShareListener {
        /** A share starts: the platform's bit (an Integer). */
        void onShareStart(Object shareItem);
    }

    private final Activity activity;
    private PBShareItem shareItem;
    private String title;
    private String content;
    private String url;
    private String imageURL;
    private OnShareListener listener;

    /** type: what is shared (1 a forwarding mission's article); the menu is the same for each. */
    public ShareMenu(Activity activity, int type) {
        super(activity);
        this.activity = activity;
    }

    public ShareMenu setContent(PBShareItem shareItem, String title, String content, String url, String imageURL) {
        this.shareItem = shareItem;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageURL = imageURL;
        return this;
    }

    public ShareMenu setOnShareListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.forwarding_share_menu_title);
        setContentView(R.layout.layout_forwarding_share_menu);
        int platforms = shareItem != null && shareItem.platforms != null && shareItem.platforms != 0
                ? shareItem.platforms : PLATFORM_CIRCLE | PLATFORM_WECHAT;
        View wechat = findViewById(R.id.share_wechat_btn);
        View circle = findViewById(R.id.share_circle_btn);
        wechat.setVisibility((platforms & PLATFORM_WECHAT) != 0 ? View.VISIBLE : View.GONE);
        circle.setVisibility((platforms & PLATFORM_CIRCLE) != 0 ? View.VISIBLE : View.GONE);
        wechat.setOnClickListener(this);
        circle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean toCircle = v.getId() == R.id.share_circle_btn;
        dismiss();
        if (listener != null) {
            listener.onShareStart(toCircle ? PLATFORM_CIRCLE : PLATFORM_WECHAT);
        }
        ShareManager session = ShareManager.getInstance();
        session.configureWechat(activity);
        BaseShareContent media = toCircle ? new CircleShareContent() : new WeiXinShareContent();
        media.setShareContent(content);
        media.setTitle(title);
        media.setShareImage(new UMImage(activity, imageURL));
        media.setTargetUrl(url);
        session.shareService.setShareMedia(media);
        session.shareService.postShare(activity, toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN,
                (SocializeListeners.SnsPostListener) null);
    }
}
