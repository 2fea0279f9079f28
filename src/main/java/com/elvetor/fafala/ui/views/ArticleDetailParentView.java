/*
 * Drives the article detail screen for ArticleDetailActivity. initView inflates and binds the
 * layout, then reads the article from the launch intent and builds the web view header,
 * recommendation list, favorite state and share content. The page itself loads only through
 * loadArticleIfNeeded or the reload button, and release must run last to tear down the web view
 * and unbind. Bound clicks arrive at onClick, which dispatches to sharing, favoriting, font and
 * reload actions. Sharing first checks login, and favoriting calls ApiClient with callbacks that
 * post their results through runOnUiThread.
 */
package com.elvetor.fafala.ui.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.dao.ArticleCollectionDao;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.ArticleDetailActivity;
import com.elvetor.fafala.ui.adapter.ArticleDetailAdapter;
import com.elvetor.fafala.ui.customviews.FlexibleDialog;
import com.elvetor.fafala.util.DeviceInfo;
import com.elvetor.fafala.util.NetworkUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class ArticleDetailParentView implements ShareMenuPopup.ShareMenuListener {
    /**
     * Intent extra keys: the list arrives as a Serializable ArrayList, and the current article
     * arrives as protobuf bytes that readIntentData parses.
     */
    private static final String articleListKey = "article_list";
    private static final String articleDataKey = "article_data";
    @Bind(R.id.article_share_guide_layout)
    RelativeLayout mArticleShareGuideLayout;
    @Bind(R.id.article_title_tv)
    TextView mArticleTitleTv;
    @Bind(R.id.article_content_list)
    ListView mArticleContentListView;
    /**
     * Not bound by ButterKnife, because it sits in the list header; readIntentData looks it up
     * there.
     */
    TextView anotherArticleTitleTv;
    @Bind(R.id.article_detail_load_layout)
    RelativeLayout mArticleDetailLoadLayout;
    @Bind(R.id.detail_load_fail_tv)
    TextView mDetailLoadFailTv;
    @Bind(R.id.detail_loading_progressbar)
    ProgressBar mLoadingProgressBar;
    @Bind(R.id.load_article_detail_btn)
    Button mReloadDataBtn;
    @Bind(R.id.share_num_tv)
    TextView mShareNumTv;
    ArticleDetailActivity activity;
    ProgressDialog progressDialog;
    ArrayList<ConfigPb.msg_article_base> articleList;
    ArrayList<ConfigPb.msg_article_base> recommendList;
    ConfigPb.msg_article_base article;
    ArticleDetailAdapter recommendAdapter;
    boolean destroyed, hasPendingAction;
    boolean collected;
    /**
     * Becomes true after the first loadArticleIfNeeded call, whether or not a load actually
     * started.
     */
    private boolean loaded;
    @Bind(R.id.collection_btn)
    ImageButton mCollectionBtn;
    private LinearLayout headerView;
    WebView contentWebView;
    private ShareManager session;
    private ShareMenuPopup shareMenu;
    /**
     * Share type codes. shareTo maps each code to a target, and any other value copies shareUrl to
     * the clipboard.
     */
    private final int shareTypeCircle = 0;
    private final int shareTypeWeixin = 1;
    private final int shareTypeQq = 2;
    private final int shareTypeQzone = 3;
    private final int shareTypeSina = 4;
    FontSettingPopup fontSettingPopup;
    private SinaSharePopup sharePopup;
    private final int defaultShareType = shareTypeWeixin;
    /**
     * Starts at 0, the circle code, and handleActivityResult replays whatever share type it holds.
     */
    int pendingShareType = 0;
    private String shareTitle, shareUrl, shareImageUrl;
    private ApiClient articleService;
    ArticleCollectionDao favoriteStore;

    /**
     * Only stores the activity. initView must run before any other method, since it sets up every
     * view, the article and the session.
     */
    public ArticleDetailParentView(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The layout is made the content before binding so ButterKnife finds its views; articleService
     * must be set before onClick can add a favorite.
     */
    public void initView() {
        View v = activity.getLayoutInflater().inflate(R.layout.layout_article_detail, null);
        activity.setContentView(v);
        ButterKnife.bind(this, v);
        articleService = ApiClient.getInstance();
        readIntentData();
    }

    public void loadArticleIfNeeded() {
        // Loads the URL at most once and only while connected. loaded is set even when offline, so
        // later calls do nothing and a retry has to go through the reload button.
        if (!loaded && NetworkUtils.isNetworkConnected(activity)) {
            String moduleUrl = article.getUrl();
            contentWebView.loadUrl(moduleUrl);
        }
        loaded = true;
    }

    /**
     * Call once, after initView has set contentWebView and headerView. The web view is stopped,
     * emptied and detached from the header before destroy(), then unbinding nulls the bound
     * fields.
     */
    public void release() {
        destroyed = true;
        contentWebView.stopLoading();
        contentWebView.removeAllViews();
        headerView.removeView(contentWebView);
        contentWebView.destroy();
        ButterKnife.unbind(this);
    }

    @SuppressWarnings("unchecked")
    private void readIntentData() {
        Intent intent = activity.getIntent();
        articleList = (ArrayList<ConfigPb.msg_article_base>) intent.getSerializableExtra(articleListKey);
        byte[] data = intent.getByteArrayExtra(articleDataKey);

        try {
            // A parse failure is swallowed and leaves article null, which the check below turns
            // into a toast and finish.
            article = ConfigPb.msg_article_base.parseFrom(data);
        } catch (InvalidProtocolBufferException ex) {
        }

        // A copy, so the random removals below never change articleList, which is later passed on
        // to the next detail screen.
        ArrayList<ConfigPb.msg_article_base> remainArticles = new ArrayList<>();
        if (articleList != null && articleList.size() > 0) {
            remainArticles.addAll(articleList);
        }
        if (article == null) {
            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.load_article_data_fail));
            activity.finish();
        } else {
            // Shows the failure panel when offline and the spinner otherwise; the web view is not
            // loaded here.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                showLoadFailed();
            } else {
                showLoading();
            }
            // The header, which holds the web view, is added before setAdapter, as older ListView
            // versions require.
            headerView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_article_detail_head, null);
            mArticleContentListView.addHeaderView(headerView);
            activity.touchHandled = false;
            mArticleContentListView.setOnTouchListener(new ArticleContentListTouchListener(this));
            if (remainArticles.size() > 0) {
                recommendList = new ArrayList<>();
                // Up to five articles picked at random, skipping the one being shown
                int i = 0;
                do {
                    // While nothing has been added yet and the pool holds one to five articles,
                    // the whole pool is used. Trace with six articles including the current one:
                    // if the first random pick is the current one it is dropped and i stays 0, so
                    // the remaining five are taken whole. Otherwise picks continue, skipping the
                    // current id, until five are added or the pool is empty.
                    if (i == 0 && remainArticles.size() > 0 && remainArticles.size() <= 5) {
                        recommendList = remainArticles;
                        break;
                    }
                    // remove(index) shrinks the pool, so no article can be picked twice.
                    ConfigPb.msg_article_base recommendArticle = remainArticles.remove(new Random(System.currentTimeMillis()).nextInt(remainArticles.size()));
                    if (recommendArticle.getId() != article.getId()) {
                        recommendList.add(recommendArticle);
                        i++;
                    }
                } while (i < 5 && remainArticles.size() > 0);
                recommendAdapter = new ArticleDetailAdapter(activity);
                mArticleContentListView.setAdapter(recommendAdapter);
                mArticleContentListView.setFocusable(false);
                mArticleContentListView.setOnItemClickListener(new ArticleRecommendItemClickListener(this));
            } else {
                // An empty adapter still lets the list show its header.
                mArticleContentListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
            }
            // The web view and the second title come from the header, not from the bound layout.
            contentWebView = (WebView) headerView.findViewById(R.id.article_content_wv);
            anotherArticleTitleTv = (TextView) headerView.findViewById(R.id.another_article_title_tv);

            contentWebView.setOnTouchListener(new ArticleWebViewTouchListener(this));
            mArticleTitleTv.setText(article.getTitle());
            contentWebView.setWebViewClient(new ArticleWebViewClient(this));
            contentWebView.setWebChromeClient(new WebChromeClient());
            WebSettings settings = contentWebView.getSettings();
            // JavaScript is on, pages are scaled to the screen width, and cached copies are used
            // whenever present, regardless of age, before going to the network.
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setLoadsImagesAutomatically(true);
            // Images from the network are blocked while this flag is set.
            settings.setBlockNetworkImage(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);

            // session must be set before buildShareUrl runs below, because that method reads
            // session.userLogin.
            session = ShareManager.getInstance();
            favoriteStore = new ArticleCollectionDao();
            // The star starts filled only for a logged-in user whose uid and article id have a
            // stored favorite record; otherwise collected stays false.
            if (session.userLogin != null && favoriteStore.find(session.userLogin.getUid(), article.getId()) != null) {
                collected = true;
                mCollectionBtn.setImageResource(R.mipmap.icon_collect_star_pressed);
            }
            mShareNumTv.setText(String.valueOf(article.getShareNum()));
            shareMenu = new ShareMenuPopup(activity);
            shareMenu.setListener(this);
            shareTitle = article.getTitle();

            shareUrl = buildShareUrl();
            // The image URL is IMAGE_BASE_URL followed directly by the first cover path.
            shareImageUrl = UrlConstants.IMAGE_BASE_URL + article.getCoverurl1();
            sharePopup = new SinaSharePopup(activity);
            // The Sina popup gets its title, abstract, link and image now, so showing it later
            // needs only an anchor view.
            sharePopup.share(shareTitle, article.getAbstract(), shareUrl, shareImageUrl);
            fontSettingPopup = new FontSettingPopup(activity, contentWebView);
        }
    }


    /**
     * Failure panel: the message and reload button are visible, and the spinner is hidden but
     * still takes space.
     */
    final void showLoadFailed() {
        mArticleDetailLoadLayout.setVisibility(View.VISIBLE);
        mDetailLoadFailTv.setVisibility(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mReloadDataBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Loading panel: the spinner is visible, the message is invisible, and the reload button is
     * GONE so it takes no space.
     */
    private void showLoading() {
        mArticleDetailLoadLayout.setVisibility(View.VISIBLE);
        mDetailLoadFailTv.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mReloadDataBtn.setVisibility(View.GONE);
    }

    /**
     * Static, and it holds the view only weakly, so a pending delete request does not keep the
     * screen alive. If the view has been collected by the time the reply arrives, the reply is
     * dropped.
     */
    static class CancelFavoriteCallback extends ByteResponseCallback {
        private WeakReference<ArticleDetailParentView> viewRef;

        public CancelFavoriteCallback(ArticleDetailParentView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onFinish(String message) {
            super.onFinish(message);

            ArticleDetailParentView view = viewRef.get();
            if (view != null) {
                boolean success = false;
                try {
                    // An unreadable reply counts as failure, because success stays false.
                    success = ConfigPb.msg_response_bool.parseFrom(responseBytes).getSuccess();
                } catch (InvalidProtocolBufferException e) {
                }
                // The parsed flag goes to a runnable posted to the UI thread.
                view.activity.runOnUiThread(new FavoriteDeleteResultRunnable(this, view, success));
            }
        }

        @Override
        public void onError(String message, int errorCode, int subCode, String detailMsg) {
            super.onError(message, errorCode, subCode, detailMsg);
            ArticleDetailParentView view = viewRef.get();
            if (view != null) {
                // Errors post their own failure runnable, also on the UI thread.
                view.activity.runOnUiThread(new FavoriteDeleteFailRunnable(this, view));
            }
        }
    }

    @OnClick({R.id.article_share_guide_layout, R.id.share_menu_btn, R.id.sina_share_btn, R.id.friends_share_btn, R.id.load_article_detail_btn, R.id.collection_btn, R.id.font_setting_btn, R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_share_guide_layout:
                mArticleShareGuideLayout.setVisibility(View.GONE);
                break;
            case R.id.back_btn:
                activity.finish();
                break;
            case R.id.share_menu_btn:
                shareMenu.show(v);
                break;
            case R.id.friends_share_btn:
                onShareItemSelected(shareTypeCircle);
                break;
            case R.id.sina_share_btn:
                onShareItemSelected(shareTypeSina);
                break;
            case R.id.collection_btn:
                // Removing reads session.userLogin without a check; at setup, collected is set
                // true only when userLogin was non-null.
                if (collected) {
                    progressDialog = new ProgressDialog(activity);
                    // The user cannot cancel the dialog, so it stays up while the request runs.
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.fav_cancle_title);
                    progressDialog.setMessage(activity.getString(R.string.like_wait_tips));
                    progressDialog.show();

                    int uid = session.userLogin.getUid();
                    ApiClient.getInstance().deleteFavorite(uid, article.getId(), new CancelFavoriteCallback(this));
                } else if (session.userLogin != null) {
                    this.progressDialog = new ProgressDialog(this.activity);
                    this.progressDialog.setMessage(this.activity.getString(R.string.like_wait_tips));
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.show();
                    int uid = session.userLogin.getUid();
                    int articleId = article.getId();
                    this.articleService.favoriteArticle(uid, articleId, new AddFavoriteCallback(uid, articleId));
                } else {
                    // When not logged in, the user gets only a toast and no request is sent.
                    String tips = this.activity.getString(R.string.collection_not_login_tips);
                    ToastHelper.getInstance().showToast(this.activity, tips);
                }
                break;
            case R.id.font_setting_btn:
                fontSettingPopup.show(v);
                break;
            case R.id.load_article_detail_btn:
                // Unlike loadArticleIfNeeded, this reloads without checking the network or the
                // loaded flag.
                showLoading();
                contentWebView.loadUrl(article.getUrl());
                break;
            default:
        }
    }

    private String buildShareUrl() {
        // Example: with a logged-in uid of 7 and version name 1.2, sUrl S becomes
        // S?from=android&vers=1.2&uid=7; without login, S is returned unchanged. It is computed
        // once during setup, so a later login does not change it.
        String shareUrl = article.getSUrl();
        String version = DeviceInfo.getVersionName(activity);
        if (session.userLogin != null) {
            shareUrl += "?from=android&vers=" + version + "&uid=" + session.userLogin.getUid();
        }
        return shareUrl;
    }

    @Override
    public void onShareItemSelected(int shareType) {
        if (checkLoginForShare(shareType)) {
            shareTo(shareType);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 1 with RESULT_OK replays the share held in pendingShareType.
        // Any other result goes to the share service's SSO handler registered for that request
        // code, if one exists.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            onShareItemSelected(pendingShareType);
        } else {
            com.umeng.socialize.sso.UMSsoHandler ssoHandler = session.shareService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    private boolean checkLoginForShare(int shareType) {
        // Returns true at once when logged in. Otherwise it shows the not-logged-in dialog, whose
        // listener receives the share type, and returns false so the caller does nothing yet.
        boolean loggedIn = true;
        if (session.userLogin == null) {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_not_login_tips, null, true);
            String negativeTitle = activity.getString(R.string.continue_share_tips);
            String positiveTitle = activity.getString(R.string.goto_login_tips);
            FlexibleDialog dialog = new FlexibleDialog(activity, dialogView, "转发", negativeTitle, positiveTitle, true);
            dialog.setDialogListener(new LoginDialogListener(this, shareType));
            dialog.show();
            loggedIn = false;
        }
        return loggedIn;
    }

    final void shareTo(int shareType) {
        // WeChat and Circle configure WeChat first, and QQ and QZone configure QQ. Each builds
        // content from the abstract, shareTitle, shareImageUrl and shareUrl, then posts it with no
        // result listener. Sina shows the prepared popup anchored on the list.
        switch (shareType) {
            case shareTypeWeixin:
                session.configureWechat(activity);
                WeiXinShareContent wxShareContent = new WeiXinShareContent();
                wxShareContent.setShareContent(article.getAbstract());
                wxShareContent.setTitle(shareTitle);
                wxShareContent.setShareImage(new UMImage(activity, shareImageUrl));
                wxShareContent.setTargetUrl(shareUrl);
                session.shareService.setShareMedia(wxShareContent);
                session.shareService.postShare((Context) activity, SHARE_MEDIA.WEIXIN, (SocializeListeners.SnsPostListener) null);
                break;
            case shareTypeCircle:
                session.configureWechat(activity);
                CircleShareContent circleShareContent = new CircleShareContent();
                circleShareContent.setShareContent(article.getAbstract());
                circleShareContent.setTitle(shareTitle);
                circleShareContent.setShareImage(new UMImage(activity, shareImageUrl));
                circleShareContent.setTargetUrl(shareUrl);
                session.shareService.setShareMedia(circleShareContent);
                session.shareService.postShare((Context) activity, SHARE_MEDIA.WEIXIN_CIRCLE, (SocializeListeners.SnsPostListener) null);
                break;
            case shareTypeQq:
                session.configureQQ(activity);
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(article.getAbstract());
                qqShareContent.setTitle(shareTitle);
                qqShareContent.setShareImage(new UMImage(activity, shareImageUrl));
                qqShareContent.setTargetUrl(shareUrl);
                session.shareService.setShareMedia(qqShareContent);
                session.shareService.postShare((Context) activity, SHARE_MEDIA.QQ, (SocializeListeners.SnsPostListener) null);
                break;
            case shareTypeQzone:
                session.configureQQ(activity);
                QZoneShareContent qzoneShareContent = new QZoneShareContent();
                qzoneShareContent.setShareContent(article.getAbstract());
                qzoneShareContent.setTitle(shareTitle);
                qzoneShareContent.setShareImage(new UMImage(activity, shareImageUrl));
                qzoneShareContent.setTargetUrl(shareUrl);
                session.shareService.setShareMedia(qzoneShareContent);
                session.shareService.postShare((Context) activity, SHARE_MEDIA.QZONE, (SocializeListeners.SnsPostListener) null);
                break;
            case shareTypeSina:
                sharePopup.show(mArticleContentListView);
                break;
            default:
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                ToastHelper.getInstance().showToast(activity, "复制成功");
        }
    }

    /**
     * Inner class, so it reaches the view's fields directly and keeps the view strongly referenced
     * until the request ends.
     */
    class AddFavoriteCallback extends ByteResponseCallback {
        final ArticleDetailParentView parentView = ArticleDetailParentView.this;
        int uid, articleId;

        public AddFavoriteCallback(int uid, int articleId) {
            this.uid = uid;
            this.articleId = articleId;
            decryptEnabled = false;
        }

        @Override
        public void onError(String s, int i, int i1, String s1) {
            super.onError(s, i, i1, s1);
            // The failure is reported through a runnable posted to the UI thread.
            activity.runOnUiThread(new CollectionFailRunnable(this));
        }

        @Override
        public void onFinish(String message) {
            super.onFinish(message);
            // The progress dialog is cancelled before the reply is parsed, and an unreadable reply
            // counts as not added.
            progressDialog.cancel();
            boolean added = false;
            try {
                added = ConfigPb.msg_response_bool.parseFrom(responseBytes).getSuccess();
            } catch (InvalidProtocolBufferException e) {
            }
            activity.runOnUiThread(new CollectionResultRunnable(this, added));
        }
    }
}
