/*
 * Opens the main screen signed in on the invite tab. It checks that the shown code is the user's
 * uid, and that the QR image URL was cached under CREATE_CODE_URL formatted with that uid and then
 * loaded. It also checks copying by long press and sharing through two menu entries. popup asserts
 * that the latest PopupWindow is showing and returns its content. From the assertions, grid
 * positions 1 and 4 lead to WeChat and Sina.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.session.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invite tab: the invite code, its QR code image from the server (kept in the cache), copying the code, sharing the link. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private static View popup() {
        // The application shadow records the most recent popup, so each call sees the menu the
        // last tap opened.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void showsTheCodeAndItsQrCodeCopiesTheCodeAndSharesTheLink() {
        Activity main = UserDriver.mainOnTab(R.id.nav_invite);
        AppDriver.settle(2000);
        View invite = UserDriver.tab(main, "Invite").getView();
        String uid = String.valueOf(ShareManager.getInstance().userLogin.getUid());
        TextView code = invite.findViewById(R.id.invite_user_number_tv);
        assertEquals(uid, code.getText().toString());
        // The cache key is CREATE_CODE_URL formatted with the uid; its value is URL text ending in
        // the uid's png path.
        byte[] kept = AppSettings.getInstance().getCache(String.format(UrlConstants.CREATE_CODE_URL, uid));
        assertTrue(new String(kept).endsWith("/qrcode/" + uid + ".png"));
        Drawable qr = ((ImageView) invite.findViewById(R.id.invite_qrcode_iv)).getDrawable();
        // A drawable not created from a resource reports -1, so this separates the downloaded
        // bitmap from any drawable set from a resource.
        assertTrue("QR code not loaded", qr instanceof BitmapDrawable && shadowOf(qr).getCreatedFromResId() == -1);

        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        assertTrue(invite.findViewById(R.id.share_btn).performClick());
        GridView menu = popup().findViewById(R.id.share_item_grid);
        // Position 1 of the share grid; the view argument may be null and the id is unused here.
        menu.performItemClick(null, 1, 0);
        BaseShareContent wechat = (BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.WEIXIN);
        // The trailing & keeps a uid from matching a longer one, such as uid=12 inside uid=123.
        String link = "/UserCenter/GeneralizeMakeMoney?uid=" + uid + "&";
        assertTrue(wechat.getTargetUrl(), wechat.getTargetUrl().contains(link));

        // Settling lets the first share finish before the menu is opened again.
        AppDriver.settle(100);
        assertTrue(invite.findViewById(R.id.share_btn).performClick());
        popup().<GridView>findViewById(R.id.share_item_grid).performItemClick(null, 4, 0);
        // The Sina path shows a confirm step in the popup, which popup() fetches again as the
        // latest window.
        assertTrue(popup().findViewById(R.id.confirm_btn).performClick());
        BaseShareContent sina = (BaseShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.SINA);
        // Both channels share the same target URL; Sina's text must also carry the link.
        assertEquals(wechat.getTargetUrl(), sina.getTargetUrl());
        assertTrue(sina.getShareContent(), sina.getShareContent().contains(link));
    }
}
