/*
 * Opens ArticleDetailActivity by intent with category 1's newest article, fetched from the server
 * through ArticleRequest. It checks favouriting while signed out and signed in, reading the
 * server's favourites back through Session.post. It also checks the reading reward after the clock
 * moves on and the share buttons. star reads the resource id behind the collection button's
 * drawable so its state can be compared with mipmap ids.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.article.PBArticleList;
import com.elvetor.fafala.net.callback.RequestCallback;
import com.elvetor.fafala.net.request.ArticleRequest;
import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The later article screen (article/ArticleDetailActivity), opened with an article of the server's list as the lists do. */
@RunWith(RobolectricTestRunner.class)
public class LaterArticleDetailTest {

    /** The newest article of the category, as the server lists it. */
    static PBArticle firstArticle(int category) {
        // The callback runs on the app's loop, so an AtomicReference carries its result out and
        // Later.waitFor polls until it is set.
        AtomicReference<PBArticle> first = new AtomicReference<>();
        new ArticleRequest().getArticleList(category, 0, new RequestCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
            }

            @Override
            public void onSuccess(byte[] data) {
                try {
                    // Decode errors become an AssertionError; an empty list makes get(0) throw.
                    first.set(PBArticleList.ADAPTER.decode(data).article.get(0));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        assertTrue(Later.waitFor(() -> first.get() != null));
        return first.get();
    }

    static Activity open(Activity from, PBArticle article) {
        // The article travels as the ARTICLE_DATA extra, as the lists send it.
        return AppDriver.start(new Intent(from, ArticleDetailActivity.class).putExtra(ArticleDetailActivity.ARTICLE_DATA, article));
    }

    static int star(Activity detail) {
        // getCreatedFromResId gives the id of the resource the drawable was made from, such as
        // R.mipmap.icon_collect_star_pressed.
        return shadowOf(((ImageButton) detail.findViewById(R.id.collection_btn)).getDrawable()).getCreatedFromResId();
    }

    static java.util.List<Integer> serverFavourites(int uid) throws Exception {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        // Session.post sends the uid request to the named endpoint and returns bytes that parse as
        // the favourites' article list.
        for (ConfigPb.msg_article_base a : ConfigPb.msg_article_list.parseFrom(Session.post("app_user_favorite",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build())).getArticleList()) ids.add(a.getId());
        return ids;
    }

    @Test
    public void loadsThePageFavouritesOnTheServerAndShares() throws Exception {
        Activity main = AppDriver.main();
        PBArticle article = firstArticle(1);
        Activity signedOut = open(main, article);
        // Signed out, the star tap only toasts, and the star stays normal.
        assertEquals(main.getString(R.string.collection_not_login_tips), Later.tapForToast(signedOut.findViewById(R.id.collection_btn)));
        assertEquals(R.mipmap.icon_collect_star_normal, star(signedOut));

        UserDriver.onTab(main, R.id.nav_my); // signed in on the My tab's login
        int uid = UserSession.getInstance().getUser().uid;
        // A new detail screen is opened after signing in, and the later checks use it.
        Activity detail = open(main, article);

        assertEquals(article.title, ((TextView) detail.findViewById(R.id.article_title_tv)).getText().toString());
        // The web view loads the article's URL with ?from=appshow added.
        assertEquals(article.url + "?from=appshow", shadowOf((WebView) detail.findViewById(R.id.article_content_wv)).getLastLoadedUrl());
        assertTrue(article.url.endsWith("/article/101.html"));
        assertEquals(R.mipmap.icon_collect_star_normal, star(detail));

        Session.tap(detail.findViewById(R.id.collection_btn));
        assertTrue(Later.waitFor(() -> star(detail) == R.mipmap.icon_collect_star_pressed));
        // The server now holds exactly one favourite, article 101.
        assertEquals(java.util.Collections.singletonList(101), serverFavourites(uid));
        Activity again = open(main, article); // the star kept on the device
        assertEquals(R.mipmap.icon_collect_star_pressed, star(again));

        Session.tap(again.findViewById(R.id.collection_btn));
        assertTrue(Later.waitFor(() -> star(again) == R.mipmap.icon_collect_star_normal));
        assertTrue(serverFavourites(uid).isEmpty());

        // A link taken after the reading time (config.txt's readingConfig): the read reported, the reading reward paid.
        float before = RewardsDriver.serverBalance(uid);
        // Moves the clock 10 s on; the link taken next counts as a finished read, which reports it
        // and pays the reward.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        WebView page = detail.findViewById(R.id.article_content_wv);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, article.url);
        // The balance after the read must be 0.2 more than before, compared within 0.001 for float
        // rounding.
        assertEquals(before + 0.2f, RewardsDriver.balanceChanged(uid, before), 0.001);

        // Share: WeChat, the circle, and the menu's WeChat.
        UMSocialService.lastSharedContent.clear();
        Session.tap(again.findViewById(R.id.wechat_share_btn));
        BaseShareContent wechat = (BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.WEIXIN);
        assertEquals(article.title, wechat.getTitle());
        assertEquals(article.url, wechat.getTargetUrl());
        Session.tap(again.findViewById(R.id.circle_share_btn));
        assertEquals(article.abstract_, ((BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.WEIXIN_CIRCLE)).getShareContent());
        UMSocialService.lastSharedContent.clear();
        Session.tap(again.findViewById(R.id.share_menu_btn));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The share menu lists two entries; item 0 shares to WeChat, as the final check shows.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        shadowOf(menu.getListView()).performItemClick(0);
        AppDriver.settle(300);
        assertEquals(article.title, ((BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.WEIXIN)).getTitle());
    }
}
