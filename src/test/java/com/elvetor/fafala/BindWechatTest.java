/*
 * Checks the WeChat bind-and-follow screen for a signed-in user. The steps are the link code shown
 * and copied, the refusal before binding, and binding through the sign-in. Then the share sent to
 * follow is checked, and finally completion, which needs the server to report a follow. Each step
 * leaves state that the next one reads. Binding sets didBindingWechat, which greys out the bind
 * button and changes its message, and UserScreens.follow changes what the completion tap gets from
 * the server. The last block refreshes the home host to show that both flags come back from the
 * server as well.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.server.UserScreens;
import com.elvetor.fafala.ui.activity.user.BindWechatAndConcernActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Binding WeChat and following the account (a later screen, started by its intent) for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class BindWechatTest {

    @Test
    public void bindsThroughTheSignInAndChecksBindingAndFollowingOnTheServer() {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        Activity screen = Later.open(main, BindWechatAndConcernActivity.class);
        TextView code = screen.findViewById(R.id.uid_text);
        // The link code is the uid zero-padded to eight digits after the label, e.g. uid 42 shows
        // as 00000042.
        assertEquals(String.format(Locale.CHINA, "关联码：%08d", uid), code.getText().toString());
        // A long click copies only the padded digits, without the label, to the clipboard.
        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.format(Locale.CHINA, "%08d", uid), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Completing before any binding is refused.
        assertEquals(main.getString(R.string.bind_wechat_not_yet), Later.tapForToast(screen.findViewById(R.id.binding_complete)));

        assertEquals(main.getString(R.string.bind_wechat_success), Later.tapForToast(screen.findViewById(R.id.to_bind_wechat)));
        assertTrue(UserSession.getInstance().getUser().didBindingWechat);
        // Once bound, the bind button's background switches to the disabled colour, and tapping it
        // again only reports that the account is already bound.
        assertEquals(main.getResources().getColor(R.color.bind_wechat_btn_disable),
                ((ColorDrawable) screen.findViewById(R.id.to_bind_wechat).getBackground()).getColor());
        assertEquals("您已绑定微信帐号，请前往下一步", Later.tapForToast(screen.findViewById(R.id.to_bind_wechat)));

        // Tapping follow shares to WeChat; the last shared content is read to check the image URL
        // the share carries.
        Session.tap(screen.findViewById(R.id.concern_fafala));
        assertEquals("http://images.example/follow.gif",
                ((WeiXinShareContent) UMSocialService.lastSharedContent.get(SHARE_MEDIA.WEIXIN)).getShareImage().toUrl());

        // Bound on the server, not following yet; then WeChat tells the server the user follows.
        assertEquals(main.getString(R.string.not_follow_wechat), Later.tapForToast(screen.findViewById(R.id.binding_complete)));
        // The screen stays open while the server reports no follow.
        assertFalse(screen.isFinishing());
        UserScreens.follow(uid);
        Session.tap(screen.findViewById(R.id.binding_complete));
        // Completion finishes the screen asynchronously, so the test waits for it instead of
        // checking at once.
        assertTrue(Later.waitFor(screen::isFinishing));
        assertTrue(UserSession.getInstance().getUser().didBindingWechat);
        assertTrue(UserSession.getInstance().getUser().didFollowWechat);

        HomeIndexTest.hostRefreshed(); // the later home's user, from the server: WeChat withdrawals stay open
        assertTrue(UserSession.getInstance().getUser().didBindingWechat);
        assertTrue(UserSession.getInstance().getUser().didFollowWechat);
    }
}
