/*
 * Shows one article in an embedded WebView. The screen also has a title bar, share buttons, a
 * favorite star, font settings and a rotating native ad strip. onCreate reads the PBArticle from
 * the launching Intent, sets up and loads the WebView, syncs the star from the local
 * CollectionStore and starts the ad load. The WebViewClient then drives the loading overlay and
 * the share guide, and starts a fresh article fetch when an in-page article link is followed. The
 * favorite, unfavorite and fetch callbacks post message codes through uiHandler, and handleMessage
 * applies them, including the self-rescheduling ad rotation.
 */
package com.elvetor.fafala.ui.activity.article;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobad.feeds.NativeResponse;
import com.elvetor.fafala.R;
import com.elvetor.fafala.dao.CollectionStore;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.request.ArticleApi;
import com.elvetor.fafala.share.ShareDialog;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.control.ArticleCache;
import com.elvetor.fafala.ui.control.FontSettingHelper;
import com.elvetor.fafala.ui.control.NativeAdLoader;
import com.elvetor.fafala.ui.control.article.ArticleDetailWebView;
import com.elvetor.fafala.ui.control.article.ArticleReadTracker;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

/**
 * Implements Handler.Callback so that uiHandler, built with this activity, delivers each posted
 * code to handleMessage.
 */
public class ArticleDetailActivity extends BaseActivity implements Handler.Callback {

    /**
     * 数据对象
     */
    public static final String ARTICLE_DATA = "article_data";
    /**
     * 判断是否来自新手任务数据对象
     */
    public static final String ARTICLE_NEWCOMER_MISSION = "newcomer_mission";

    /**
     * Handler 消息类型
     */
    private static final int MSG_SHOW_ERROR = 1;
    private static final int MSG_FAVORITE_DONE = 2;
    private static final int MSG_UNFAVORITE_DONE = 3;
    private static final int MSG_REFRESH_COLLECTION = 4;
    private static final int MSG_SHOW_TOAST = 5;
    private static final int MSG_ROTATE_AD  = 6;

    /**
     * Posted by both favorite callbacks when onTokenTimeout fires; handleMessage resets the star
     * to the not-collected state.
     */
    private static final int MSG_TOKEN_TIMEOUT = 80;

    /**
     * ArticleDetailActivity_ViewBinding assigns these fields from outside the class, so they must
     * stay non-private.
     */
    @BindView(R.id.load_article_detail_btn)
    Button mReloadDataBtn;
    @BindView(R.id.loading_gif)
    ImageView mLoadingGif;

    @BindView(R.id.article_title_tv)
    TextView mArticleTitleTv;
    @BindView(R.id.article_detail_content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.article_content_wv)
    ArticleDetailWebView mContentWv;
    @BindView(R.id.article_detail_load_layout)
    RelativeLayout mArticleDetailLoadLayout;
    @BindView(R.id.detail_load_fail_tv)
    TextView mDetailLoadFailTv;
    @BindView(R.id.baidu_ad_linearLayout)
    LinearLayout mBaiduAdLo;
    @BindView(R.id.baidu_ad_icon)
    ImageView mBaiduAdIcon;
    @BindView(R.id.baidu_ad_title)
    TextView mBaiduAdTitle;
    @BindView(R.id.baidu_ad_content)
    TextView mBaiduAdContent;
    @BindView(R.id.article_share_guide_layout)
    RelativeLayout mArticleShareGuideLayout;
    @BindView(R.id.share_num_tv)
    TextView mShareNumTv;
    @BindView(R.id.collection_btn)
    ImageButton mCollectionBtn;
    @BindView(R.id.circle_share_btn)
    View mCircleShareBtn;
    @BindView(R.id.wechat_share_btn)
    View mWechatShareButn;

    /**
     * 文章模型
     */
    private PBArticle article;
    private CollectionStore collectionStore;
    /**
     * Mirrors whether CollectionStore holds this article for the signed-in user; onClick uses it
     * to choose between an unfavorite and a favorite request.
     */
    private boolean isCollected;
    private ArticleReadTracker readTracker;
    private ProgressDialog progressDialog;
    /**
     * Holds the most recent fetch callback created in shouldOverrideUrlLoading.
     */
    private ArticleCallback articleCallback;
    private AnimationDrawable loadingAnimation;

    /**
     * When true, the share guide appears on every page start and shares are recorded through
     * ArticleCache.
     */
    private boolean fromNewcomerMission;

    private FontSettingHelper fontSettingHelper;

    /**
     * 百度广告
     */
    private NativeAdLoader adLoader;
    /**
     * Set once by onAdLoaded; adIndex is the next position in it that MSG_ROTATE_AD will display.
     */
    private List<NativeResponse> adList;
    private int adIndex;
    /**
     * Delay in milliseconds between ad swaps, so 12 seconds.
     */
    private final int AD_ROTATE_INTERVAL = 12 * 1000;
    /**
     * Stops onAdLoaded from starting rotation while paused; onResume restarts it instead.
     */
    private boolean isPaused;

    /**
     * 消息处理工具
     */
    private MessageHandler uiHandler = new MessageHandler(this);

    /**
     * 打开文章详情
     */
    public static void openArticlDetailActivity(Context context, PBArticle article){
        // The extra key matches ARTICLE_DATA, which onCreate reads back; the newcomer flag is not
        // set here, so onCreate sees its default of false.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article_data", article);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // The cast requires the layout's loading image to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) mLoadingGif.getDrawable();

        Intent intent = getIntent();
        article = (PBArticle) intent.getSerializableExtra(ARTICLE_DATA);
        fromNewcomerMission = intent.getBooleanExtra(ARTICLE_NEWCOMER_MISSION, false);

        // On this path readTracker, fontSettingHelper and adLoader are never created, which is why
        // onDestroy null-checks them.
        if (article == null) {
            ToastHelper.getInstance().show(ArticleDetailActivity.this, getString(R.string.load_article_data_fail));
            finish();
        } else {
            // With no connection the failure panel and reload button are shown, but the URL below
            // is still loaded.
            if (!NetworkUtils.isNetworkConnected(this)) {
                showLoadFailed();
            } else {
                showLoading();
            }
            mArticleTitleTv.setText(article.title);
            if (article.shareItem != null && article.shareItem.platforms != null) {
                // 平台位掩码
                int platforms = article.shareItem.platforms;
                // Bit value 1 keeps the circle button and bit value 2 keeps the other share
                // button; for example, platforms = 2 hides only the circle button, and 0 hides
                // both.
                if ((platforms & 1) == 0) {
                    mCircleShareBtn.setVisibility(View.GONE);
                }
                if ((platforms & 2) == 0) {
                    mWechatShareButn.setVisibility(View.GONE);
                }
            }
            WebSettings settings = mContentWv.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportZoom(true);
            settings.setGeolocationEnabled(true);
            settings.setDomStorageEnabled(true);
            // 允许加载混合内容(图片等被动内容)
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mContentWv.setWebViewClient(webViewClient);
            mContentWv.setWebChromeClient(new WebChromeClient());
            //支持背景WebView中透明
            mContentWv.setBackgroundColor(0);
            mContentWv.getBackground().setAlpha(0);

            // The reload button in onClick loads this same URL string.
            mContentWv.loadUrl(article.url + "?from=appshow");

            // The WebViewClient callbacks run after onCreate returns, so readTracker is already
            // set when shouldOverrideUrlLoading calls it.
            readTracker = new ArticleReadTracker(this, mContentWv, article.id);

            fontSettingHelper = new FontSettingHelper(this, mContentWv);

            mShareNumTv.setText(String.valueOf(article.share_num));

            refreshCollectionState();

            // 获取百度广告
            adLoader = new NativeAdLoader(this, new NativeAdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(String adPositionId, List<NativeResponse> adList) {
                    // Drops results that arrive after destruction or carry no ads.
                    if (isDestroy() || adList == null || adList.size() == 0) return;

                    ArticleDetailActivity.this.adList = adList;
                    // The first ad is shown at once; rotation is only scheduled when there are at
                    // least two.
                    updateView(ArticleDetailActivity.this.adList.get(0));

                    if (!isPaused && ArticleDetailActivity.this.adList.size() > 1) {
                        // 轮播
                        uiHandler.sendEmptyMessageDelayed(MSG_ROTATE_AD, AD_ROTATE_INTERVAL);
                    }
                }
            });
            adLoader.load(getString(R.string.bd_native_ad_id_8));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Restarts the rotation chain that onPause removed; on the first resume adList is still
        // null, so nothing is posted.
        if (adList != null && adList.size() > 1) {
            uiHandler.sendEmptyMessageDelayed(MSG_ROTATE_AD, AD_ROTATE_INTERVAL);
        }
    }

    @Override
    protected void onPause() {
        isPaused = true;
        // Each MSG_ROTATE_AD reposts itself, so removing the pending one stops the whole chain.
        if (uiHandler.hasMessages(MSG_ROTATE_AD)) {
            uiHandler.removeMessages(MSG_ROTATE_AD);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (readTracker != null) {
            readTracker.markEvent(ArticleReadTracker.EVENT_CLOSED);
        }
        // The WebView is detached from its parent and stopped before destroy() so it is not torn
        // down while still attached.
        mContentLayout.removeView(mContentWv);
        mContentWv.onPause();
        mContentWv.stopLoading();
        mContentWv.removeAllViews();
        mContentWv.destroy();
        if (fontSettingHelper != null) {
            fontSettingHelper.dismiss();
            fontSettingHelper.dismiss();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
    }

    /**
     * Lazily creates the store; when no user is signed in, isCollected and the star keep their
     * previous values.
     */
    private void refreshCollectionState() {
        if (collectionStore == null) {
            collectionStore = new CollectionStore();
        }

        PBUser user = UserSession.getInstance().getUser();
        if (user != null) {
            if (collectionStore.find(user.uid, article.id) != null) {
                isCollected = true;
                mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_pressed);
            } else {
                isCollected = false;
                mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_normal);
            }
        }
    }

    /**
     * Built in a field initializer, so it already exists when onCreate installs it.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            readTracker.markEvent(ArticleReadTracker.EVENT_LINK);
            String[] spilitStr = url.split("\\?");
            String tmp = spilitStr[0];
            int index = tmp.indexOf("HtmlPage") - 1;
            if (index >= 0) {
                tmp = tmp.substring(index);
                if (!TextUtils.isEmpty(tmp)) {
                    articleCallback = new ArticleFetchCallback();
                    ArticleApi api = new ArticleApi();
                    api.fetchArticle(tmp, articleCallback);
                }
                articleCallback = new ArticleFetchCallback();
                ArticleApi api = new ArticleApi();
                api.fetchArticle(tmp, articleCallback);
            }

            // Runs against the current article right away; when the fetch succeeds,
            // MSG_REFRESH_COLLECTION runs it again for the decoded article.
            refreshCollectionState();

            // The default WebViewClient returns false here, so the WebView still loads the link
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page with a certificate error fail to load rather than
                // proceed.
                handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            UserSession session = UserSession.getInstance();
            // The newcomer flag bypasses the session check, so the guide reappears on every page
            // start, including link navigations.
            if (session.shouldShowShareGuide() || fromNewcomerMission) {
                mArticleShareGuideLayout.setVisibility(View.VISIBLE);
                //改变引导页面的提示状态
                session.setShareGuideShown(false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Page events can arrive after the activity is destroyed, when these views should no
            // longer be touched.
            if (!isDestroy()) {
                loadingAnimation.stop();
                String title = view.getTitle();
                if (title != null && !title.contains("http://") && !title.contains("Html")) {
                    mArticleTitleTv.setText(view.getTitle());
                }
                mArticleDetailLoadLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Stops the animation and shows the failure text and reload button inside the same overlay
     * that showLoading uses.
     */
    private void showLoadFailed() {
        loadingAnimation.stop();
        mArticleDetailLoadLayout.setVisibility(View.VISIBLE);
        mDetailLoadFailTv.setVisibility(View.VISIBLE);
        mReloadDataBtn.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mArticleDetailLoadLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the failure text's space, so the overlay layout does
        // not shift between states.
        mDetailLoadFailTv.setVisibility(View.INVISIBLE);
        mReloadDataBtn.setVisibility(View.GONE);
        loadingAnimation.start();
    }

    /**
     * These ids must match the eight listeners that ArticleDetailActivity_ViewBinding attaches.
     */
    @OnClick({R.id.back_btn, R.id.article_share_guide_layout,
            R.id.share_menu_btn, R.id.circle_share_btn, R.id.wechat_share_btn,
            R.id.collection_btn, R.id.font_setting_btn, R.id.load_article_detail_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.article_share_guide_layout:
                mArticleShareGuideLayout.setVisibility(View.GONE);
                break;
            case R.id.share_menu_btn:
                // The newcomer share is recorded before the platforms check, so it counts even
                // when the share then fails with a toast.
                reportNewcomerShare();
                if (article.shareItem != null && article.shareItem.platforms != null) {
                    new ShareDialog(this, 3)
                            .setContent(article.shareItem, article.title, article.abstract_, article.url, article.coverurl_1)
                            .showMenu();
                } else {
                    ToastHelper.getInstance().showToast(this, "分享失败");
                }
                break;
            case R.id.circle_share_btn:
                reportNewcomerShare();
                if (article.shareItem != null && article.shareItem.platforms != null) {
                    new ShareDialog(this, 3)
                            .setContent(article.shareItem, article.title, article.abstract_, article.url, article.coverurl_1)
                            .shareToCircle();
                } else {
                    ToastHelper.getInstance().showToast(this, "分享失败");
                }
                break;
            case R.id.wechat_share_btn:
                reportNewcomerShare();
                if (article.shareItem != null && article.shareItem.platforms != null) {
                    new ShareDialog(this, 3)
                            .setContent(article.shareItem, article.title, article.abstract_, article.url, article.coverurl_1)
                            .shareToWechat();
                } else {
                    ToastHelper.getInstance().showToast(this, "分享失败");
                }
                break;
            case R.id.collection_btn:
                // The star's state decides the request; the local store changes only after the
                // server reply reaches handleMessage.
                if (isCollected) {
                    // 已被收藏,则移除收藏,否则更新收藏列表
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.fav_cancle_title);
                    progressDialog.setMessage(getString(R.string.like_wait_tips));
                    progressDialog.show();
                    UserSession session = UserSession.getInstance();
                    // This branch reads the user without a login check; it is reached only when
                    // isCollected is true, which refreshCollectionState sets only for a signed-in
                    // user.
                    int uid = session.getUser().uid;
                    String token = session.getToken();
                    ArticleApi api = new ArticleApi();
                    api.unfavorite(article.id.intValue(), uid, token, new UnfavoriteCallback());
                } else {
                    // 查看是否登录(确保本地存在用户信息)
                    if (UserSession.getInstance().getUser() == null) {
                        String tips = getString(R.string.collection_not_login_tips);
                        ToastHelper.getInstance().show(this, tips);
                    } else {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.like_wait_tips));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        UserSession session = UserSession.getInstance();
                        int uid = session.getUser().uid;
                        String token = session.getToken();
                        int articleId = article.id;
                        ArticleApi api = new ArticleApi();
                        api.favorite(articleId, uid, token, new FavoriteCallback());
                    }
                }
                break;
            case R.id.font_setting_btn:
                // 显示字体设置
                fontSettingHelper.show(view);
                break;
            case R.id.load_article_detail_btn:
                // Resets the overlay to loading, and onPageFinished hides it once the reload
                // completes.
                showLoading();
                mContentWv.loadUrl(article.url + "?from=appshow");
                break;
        }
    }

    private void reportNewcomerShare() {
        if (fromNewcomerMission) {
            // 来自新手任务时记录分享
            ArticleCache.recordNewcomerShare(this, article.id);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages can still be delivered after destruction, so all handling is skipped then.
        if (!isDestroy()) {
            // Any message cancels the wait dialog, including ad rotation ticks, not only request
            // results.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    String errorMsg = (String) msg.obj;
                    ToastHelper.getInstance().show(this, errorMsg);
                    break;
                case MSG_FAVORITE_DONE:
                    // 本地存储喜欢
                    PBUser user = UserSession.getInstance().getUser();
                    // The argument order differs between calls: add takes the article id first,
                    // while remove and find take the uid first.
                    collectionStore.add(article.id, user.uid);
                    mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_pressed);
                    isCollected = true;
                    break;
                case MSG_UNFAVORITE_DONE:
                    // 本地删除喜欢
                    PBUser user1 = UserSession.getInstance().getUser();
                    collectionStore.remove(user1.uid, article.id);
                    mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_normal);
                    isCollected = false;
                    break;
                case MSG_REFRESH_COLLECTION:
                    refreshCollectionState();
                    break;
                case MSG_SHOW_TOAST:
                    String toast = (String) msg.obj;
                    ToastHelper.getInstance().showToast(getApplicationContext(), toast);
                    break;
                case MSG_ROTATE_AD:
                    if (adList != null && adList.size() > 1) {
                        // The modulo wraps the index before use. For three ads: the first tick
                        // shows index 0, which is already on screen, then 1, then 2, then adIndex
                        // 3 wraps back to 0.
                        adIndex %= adList.size();
                        updateView(adList.get(adIndex));
                        adIndex++;
                        uiHandler.sendEmptyMessageDelayed(MSG_ROTATE_AD, AD_ROTATE_INTERVAL);
                    }
                    break;
                case MSG_TOKEN_TIMEOUT:
                    // The server rejected the session token, so the star is reset to not
                    // collected.
                    isCollected = false;
                    mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_normal);
                    ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
                    break;
            }
        }
        // Returns true for every code, so no message is passed on to another handler.
        return true;
    }

    /**
     * Sends the server's error message on to the user unchanged.
     */
    private class UnfavoriteCallback implements ResponseCallback {
        @Override
        public void onSuccess(byte[] data) {
            uiHandler.send(MSG_UNFAVORITE_DONE);
        }

        @Override
        public void onTokenTimeout(int code) {
            uiHandler.send(MSG_TOKEN_TIMEOUT);
        }

        @Override
        public void onError(String requestUrl, int requestMethod, int error, String message) {
            uiHandler.send(MSG_SHOW_ERROR, message);
        }

        @Override
        public void onFailure(int eCode, String message) {
            uiHandler.send(MSG_SHOW_ERROR, message);
        }
    }

    private class FavoriteCallback implements ResponseCallback {
        @Override
        public void onSuccess(byte[] data) {
            uiHandler.send(MSG_FAVORITE_DONE);
        }

        @Override
        public void onTokenTimeout(int code) {
            uiHandler.send(MSG_TOKEN_TIMEOUT);
        }

        @Override
        public void onError(String requestUrl, int requestMethod, int error, String message) {
            // Unlike UnfavoriteCallback, a request error here shows a fixed string instead of the
            // server message.
            uiHandler.send(MSG_SHOW_ERROR, getString(R.string.collection_fail_by_request));
        }

        @Override
        public void onFailure(int eCode, String message) {
            uiHandler.send(MSG_SHOW_ERROR, message);
        }
    }

    /**
     * Handles article fetches started from in-page links.
     */
    private class ArticleFetchCallback implements ArticleCallback {
        @Override
        public void onError(String requestUrl, int requestMethod, int error, String message) {
            uiHandler.send(MSG_SHOW_ERROR, message);
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                // Replaces the shown article, so later shares, favorites and tracking use the
                // linked article's data.
                article = PBArticle.ADAPTER.decode(data);
                readTracker.setArticleId(article.id);
                uiHandler.send(MSG_REFRESH_COLLECTION);
            } catch (IOException e) {
                uiHandler.send(MSG_SHOW_ERROR, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int eCode, String message) {
            uiHandler.send(MSG_SHOW_ERROR, message);
        }
    }

    /**
     *   设置广告数据及设置触发事件
     *
     */
    public void updateView(final NativeResponse nrAd) {
        // Also called on each rotation tick, so every field and the click listener are overwritten
        // each time.
        mBaiduAdLo.setVisibility(View.VISIBLE);
        mBaiduAdTitle.setText(nrAd.getTitle());
        mBaiduAdContent.setText(nrAd.getDesc());
        String url = nrAd.getIconUrl();
        // Falls back from the icon to the main image, then to the placeholder resource when both
        // URLs are empty.
        if (TextUtils.isEmpty(url)) {
            url = nrAd.getImageUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .into(mBaiduAdIcon);
        } else {
            mBaiduAdIcon.setImageResource(R.mipmap.pic_loading_default);
        }

        // 曝光上报
        nrAd.recordImpression(mBaiduAdLo);
        mBaiduAdLo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nrAd.handleClick(v);
            }
        });
    }
}
