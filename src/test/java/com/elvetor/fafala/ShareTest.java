/*
 * Drives sharing from an article's detail screen, first logged out and then logged in.
 * shareFromMenu opens the share menu popup and clicks an entry of its grid; logged out, this
 * brings a prompt whose right button leads to the login screen. Logged in, four grid entries and
 * the separate Sina button each hand content to the sharing library, and the last content kept for
 * each platform is then checked for title, link, image and text. The share guide shows on the
 * first article opened and not again.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing an article: the share guide once, the login prompt while logged out, each platform's content once logged in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The popup most recently shown in the app, which here is the share menu or the Sina popup
     * just opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the share menu and taps its entry at that place. */
    private static void shareFromMenu(Activity detail, int entry) {
        AppDriver.settle(100); // a tap apart from the last one (the click listeners take one tap per frame)
        detail.findViewById(R.id.share_menu_btn).performClick();
        GridView grid = popup().getContentView().findViewById(R.id.share_item_grid);
        // The click goes through the grid with a newly made item view for that position, as a real
        // tap on it would.
        grid.performItemClick(grid.getAdapter().getView(entry, null, grid), entry, 0);
    }

    @Test
    public void theArticleIsHandedToEachPlatform() {
        Activity main = AppDriver.main();
        Activity detail = HomeScreens.openFirstArticle(main);
        HomeScreens.pageFinished(detail);
        View guide = detail.findViewById(R.id.article_share_guide_layout);
        assertTrue(guide.isShown());
        guide.performClick();
        assertFalse(guide.isShown());

        // Entry 1 while logged out brings up the login prompt instead of sharing.
        shareFromMenu(detail, 1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        AppDriver.settle(100);
        prompt.findViewById(R.id.flexible_right_btn).performClick();
        assertEquals(LoginActivity.class, AppDriver.next(2000).getClass());
        AppDriver.settle(100);
        // Leaves the first detail screen before logging in and opening the article again.
        detail.findViewById(R.id.back_btn).performClick();

        HomeScreens.logIn(main);
        detail = HomeScreens.openFirstArticle(main);
        HomeScreens.pageFinished(detail);
        assertFalse(detail.findViewById(R.id.article_share_guide_layout).isShown());
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        // Grid positions 0 to 3 map in order to the platforms listed above.
        for (int i = 0; i < platforms.length; i++) shareFromMenu(detail, i);
        AppDriver.settle(100);
        detail.findViewById(R.id.sina_share_btn).performClick();
        // Sina is shared from its own button and a confirm button in a second popup.
        popup().getContentView().findViewById(R.id.confirm_btn).performClick();

        String page = System.getProperty("fafala.server") + "/article/101.html";
        // The shared link is the article page with the source, the app version and the sharer's
        // uid added.
        String link = page + "?from=android&vers=1.1.0&uid=" + ShareManager.getInstance().userLogin.getUid();
        for (SHARE_MEDIA platform : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA}) {
            BaseShareContent shared = (BaseShareContent) UMSocialService.lastSharedContent.get(platform);
            assertEquals(platform.toString(), "夏天喝水的五个好习惯", shared.getTitle());
            assertEquals(link, shared.getTargetUrl());
            assertEquals(System.getProperty("fafala.server") + "/cover/101-1.png", shared.getShareImage().toUrl());
        }
        BaseShareContent sina = (BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.SINA);
        // Sina's text is a repost line with the title in book quotes followed by the link, while
        // QQ's text is a plain sentence with no link.
        assertEquals("转发//#发发啦# 《夏天喝水的五个好习惯》 " + link, sina.getShareContent());
        assertEquals("少量多次，比一口气喝完更好。",
                ((BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.QQ)).getShareContent());
    }
}
