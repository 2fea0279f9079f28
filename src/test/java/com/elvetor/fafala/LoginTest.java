/*
 * Creates an inviter account on the server, then signs in from the My tab's login page with the
 * inviter's uid as the invite code. It checks four things in order: the protected tabs show login
 * pages first, My shows the signed-in user, the server lists the new user among the inviter's
 * invites, and the login cached under key_save_auth_info comes back into ShareManager when a new
 * main screen starts. shown tells whether a tab's fragment exists and is visible.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.manager.MainFmManager;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Sign-in with WeChat from a protected tab's login page: the server gets the identity and the invite code, the login is kept and restored. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A tab's fragment is tagged with its label's name; it counts as shown only when it exists and
     * is visible, so a fragment that was added but is hidden gives false.
     */
    private static boolean shown(Activity main, MainFmManager.TabLabel tag) {
        android.app.Fragment f = main.getFragmentManager().findFragmentByTag(tag.name());
        return f != null && f.isVisible();
    }

    @Test
    public void signInFromMyTabWithInviteCodeIsKeptAndRestoredOnTheNextStart() throws Exception {
        Activity main = AppDriver.main();
        ConfigPb.msg_get_user_login inviter = Session.login("Inviter", "");
        Session.tab(main, R.id.nav_sign);
        // While signed out, the Sign tab also shows a login tip of its own.
        assertTrue(AppDriver.visibleTexts(main).toString(), AppDriver.visibleTexts(main).contains(main.getString(R.string.login_sign_tips_text)));
        Session.tab(main, R.id.nav_my);
        assertTrue(shown(main, MainFmManager.TabLabel.Login));
        assertTrue(AppDriver.visibleTexts(main).contains(main.getString(R.string.login_my_tips_text)));

        // The inviter's uid, as text, is the invite code.
        Session.signIn(main, String.valueOf(inviter.getUid()));
        assertTrue(shown(main, MainFmManager.TabLabel.My));
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains(TestIdentity.nickName));

        // Reading the inviter's invite list from the server shows that the code reached it; the
        // new user is expected as the first entry.
        ConfigPb.msg_get_invite invites = ConfigPb.msg_get_invite.parseFrom(Session.post("app_invite_list",
                ConfigPb.msg_req_uid.newBuilder().setUid(inviter.getUid()).build()));
        assertEquals(TestIdentity.nickName, invites.getInfo(0).getNickname());
        // The login is cached as the serialized server reply under this key, and parsing it back
        // gives what a restart would load.
        ConfigPb.msg_get_user_login kept = ConfigPb.msg_get_user_login.parseFrom(AppSettings.getInstance().getCache("key_save_auth_info"));
        assertEquals(TestIdentity.headImageUrl, kept.getHeadimgurl());

        ShareManager.getInstance().userLogin = null; // as in a new process
        main = AppDriver.main();
        // A new main screen reads the cache back into ShareManager, equal to the kept reply under
        // protobuf equality.
        assertEquals(kept, ShareManager.getInstance().userLogin);
        Session.tab(main, R.id.nav_sign);
        assertTrue(shown(main, MainFmManager.TabLabel.Sign));
        // After the restore, Sign shows its own page and no Login fragment was added at all.
        assertNull(main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.Login.name()));
    }
}
