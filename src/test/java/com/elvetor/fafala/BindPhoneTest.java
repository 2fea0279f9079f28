/*
 * Drives phone binding end to end for a signed-in user. The not-bound tip opens the bind screen,
 * and the send-code and bind buttons are checked against each input error. The result is then read
 * back from the session, from the server's user info and through a password change. The bind
 * helper fills all four fields and returns what Later.tapForToast gives for the bind button, so
 * each call replays a whole submission on the same screen. The code must be sent before
 * UserScreens.smsCode can fetch it, and every refused submission must come before the success,
 * because the success finishes the screen.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.server.UserScreens;
import com.elvetor.fafala.ui.activity.user.BindPhoneNumberActivity;
import com.elvetor.fafala.ui.activity.user.ChangePasswordActivity;
import com.elvetor.fafala.ui.activity.user.dialog.NotBindPhoneTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DecimalFormat;

/** Binding a phone from the not-bound tip (later screens) for the user signed in on the app's login. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * The number used to send the code, to bind, and to look up the stored record; sending with it
     * gives the code-sent message.
     */
    private static final String PHONE = "13800138000";

    /**
     * Overwrites all four fields on every call, so no call inherits text typed by an earlier one.
     */
    private static String bind(Activity screen, String phone, String password, String confirm, String code) {
        ((EditText) screen.findViewById(R.id.phone_number_edit)).setText(phone);
        ((EditText) screen.findViewById(R.id.password_edit)).setText(password);
        ((EditText) screen.findViewById(R.id.confirm_password_edit)).setText(confirm);
        ((EditText) screen.findViewById(R.id.verify_code_edit)).setText(code);
        return Later.tapForToast(screen.findViewById(R.id.bind_phone_btn));
    }

    @Test
    public void theTipLeadsToBindingAPhoneWithTheCodeTheServerSent() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        // The tip is built directly from an intent and kept as a controller so its lifecycle can
        // be ended by hand below.
        ActivityController<NotBindPhoneTipActivity> tipController =
                Robolectric.buildActivity(NotBindPhoneTipActivity.class, new Intent(main, NotBindPhoneTipActivity.class)).setup();
        Activity tip = tipController.get();
        // The tip embeds the balance with two decimals, e.g. a balance of 10 reads "10.00", so the
        // expected text is formatted the same way.
        String balance = new DecimalFormat("#0.00").format(UserSession.getInstance().getUser().balance);
        assertEquals(main.getString(R.string.bind_phone_tips, balance), ((TextView) tip.findViewById(R.id.content_tv)).getText().toString());
        ((CheckBox) tip.findViewById(R.id.not_show_tip_again)).setChecked(true);
        Session.tap(tip.findViewById(R.id.confirm_btn));
        Activity screen = AppDriver.next(5000);
        assertEquals(BindPhoneNumberActivity.class, screen.getClass());
        assertTrue(tip.isFinishing());
        // Pausing, stopping and destroying the tip runs its teardown; only then is
        // "show_bind_phone_tip" read from the "UserSession" preferences.
        tipController.pause().stop().destroy();
        assertFalse("don't show again is kept", main.getSharedPreferences("UserSession", Context.MODE_PRIVATE)
                .getBoolean("show_bind_phone_tip", true));

        TextView send = screen.findViewById(R.id.send_verify_code_btn);
        // With the phone field still empty, the first tap is refused with the wrong-phone message
        // and no code is sent.
        assertEquals(main.getString(R.string.account_phone_wrong), Later.tapForToast(send));
        ((EditText) screen.findViewById(R.id.phone_number_edit)).setText(PHONE);
        assertEquals(main.getString(R.string.verify_code_sent), Later.tapForToast(send));
        // After a successful send, the button stays disabled and shows a countdown ending in the
        // resend suffix.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重发"));
        // Reads the code the server generated for this phone, so the test submits the same code
        // the user would receive.
        String code = UserScreens.smsCode(PHONE);

        // Each refused submission checks one rule in turn: an empty password, a mismatched
        // confirmation, then a missing code.
        assertEquals(main.getString(R.string.login_password_hint), bind(screen, PHONE, "", "", code));
        assertEquals(main.getString(R.string.bind_phone_pwd_not_equle), bind(screen, PHONE, "secret1", "secret2", code));
        assertEquals(main.getString(R.string.set_phone_password_verify_code_hint), bind(screen, PHONE, "secret1", "secret1", ""));
        // Picks a six-digit code that always differs from the real one: if the sent code is 000000
        // the wrong code is 111111, otherwise it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // The wrong-code message is the server's text rather than a string resource, and the
        // screen must stay open after it.
        assertEquals("验证码错误或已过期", bind(screen, PHONE, "secret1", "secret1", wrong));
        assertFalse(screen.isFinishing());
        // The confirmation has spaces around it yet the bind succeeds, so the two passwords are
        // compared without those spaces.
        assertEquals(main.getString(R.string.bind_phone_success), bind(screen, PHONE, "secret1", " secret1 ", code));
        assertTrue(screen.isFinishing());

        assertTrue(UserSession.getInstance().getUser().didBindingPhone);
        // Fetches the user's record from the server by uid, proving the phone is stored there and
        // not only in the local session.
        ConfigPb.msg_get_user_login stored = ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build()));
        assertEquals(PHONE, stored.getPhonenumber());
        // The server keeps the password: the password change accepts it as the old one.
        Activity change = Later.open(main, ChangePasswordActivity.class);
        assertEquals(main.getString(R.string.change_pwd_success), ChangePasswordTest.submit(change, "secret1", "newpass1", "newpass1"));
    }
}
