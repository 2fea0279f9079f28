/*
 * Checks the password change for a signed-in user. It covers the local input checks, the server's
 * refusal of a wrong old password, success, and refusal once the session's token is no longer
 * accepted. AppServer.givePassword sets "secret1" on the server first, so the old password is
 * known. The submit helper fills the three fields and returns the toast of the tap. The
 * phone-binding test also calls it, to prove a password was stored.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.server.AppServer;
import com.elvetor.fafala.ui.activity.user.ChangePasswordActivity;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The password change (a later screen, started by its intent) for the user signed in on the app's login. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /** Types the three passwords, taps submit and waits for the toast it gives. */
    static String submit(Activity screen, String old, String newPassword, String repeat) {
        ((EditText) screen.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_et)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.re_new_password_et)).setText(repeat);
        return Later.tapForToast(screen.findViewById(R.id.action_btn));
    }

    @Test
    public void checksTheInputThenChangesThePasswordOnTheServer() {
        Activity main = Later.signedIn();
        AppServer.givePassword(UserSession.getInstance().getUser().uid, "secret1");
        // 51 of 255 is 0.2, the window brightness the screen must apply.
        AppSettings.getInstance().setScreenBrightness(51); // as the 7.x settings keep it, 0-255
        Activity screen = Later.open(main, ChangePasswordActivity.class);
        assertEquals(0.2f, screen.getWindow().getAttributes().screenBrightness, 0.001f);

        // Comparing the latest dialog before and after shows that no dialog opened for input
        // refused locally.
        Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.input_old_password), submit(screen, "", "newpass1", "newpass1"));
        assertSame("nothing is sent", before, ShadowDialog.getLatestDialog());
        // Each refused case breaks one rule: a new password too short, then a repeat that differs,
        // then an old password the server rejects.
        assertEquals(main.getString(R.string.password_to_short), submit(screen, "secret1", "abc", "abc"));
        assertEquals(main.getString(R.string.password_not_equal), submit(screen, "secret1", "newpass1", "newpass2"));
        assertEquals("原密码错误", submit(screen, "wrong1", "newpass1", "newpass1"));
        assertFalse(screen.isFinishing());

        // Spaces around the repeat do not cause a mismatch.
        assertEquals(main.getString(R.string.change_pwd_success), submit(screen, "secret1", "newpass1", " newpass1 "));
        assertTrue(screen.isFinishing());

        // A fresh screen is needed because the success finished the last one; now only the new
        // password is accepted as the old one.
        screen = Later.open(main, ChangePasswordActivity.class);
        assertEquals("原密码错误", submit(screen, "secret1", "another1", "another1"));
        assertEquals(main.getString(R.string.change_pwd_success), submit(screen, "newpass1", "another1", "another1"));
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsShowsTheTimeoutAndStays() throws Exception {
        Activity main = Later.signedIn();
        AppServer.givePassword(UserSession.getInstance().getUser().uid, "secret1");
        Session.login(TestIdentity.nickName, TestIdentity.headImageUrl); // the same user signs in on another device
        Activity screen = Later.open(main, ChangePasswordActivity.class);

        // Even valid input fails, because the server rejects the token this session holds, and the
        // screen stays open.
        assertEquals(main.getString(R.string.user_token_timeout), submit(screen, "secret1", "newpass1", "newpass1"));
        assertFalse(screen.isFinishing());
    }
}
