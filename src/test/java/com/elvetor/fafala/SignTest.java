/*
 * Signs in on the Sign tab twice in one test. The first time the balance text, the button, today's
 * calendar mark and the cached login record are checked. The second time a freshly started main
 * screen restores that kept login and taps as soon as the tab's view exists, before the signed
 * dates load. There the server's refusal disables the button and leaves the balance unchanged.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.customviews.MyCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Sign tab: today's sign-in adds the reward and marks today; a later run shows it from the server and a second one is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Test
    public void signingInAddsTheRewardMarksTodayAndIsRefusedASecondTime() throws Exception {
        Activity main = UserDriver.mainOnTab(R.id.nav_sign);
        View sign = UserDriver.tab(main, "Sign").getView();
        TextView balance = sign.findViewById(R.id.sign_balance_tv);
        TextView button = sign.findViewById(R.id.sign_btn);
        // A new user starts at zero; the sign-in adds 1.00.
        assertEquals("余额：0.00 元", balance.getText().toString());
        assertTrue(button.isEnabled());

        assertTrue(button.performClick());
        AppDriver.settle(1500);
        assertEquals("余额：1.00 元", balance.getText().toString());
        assertEquals("已签到", button.getText().toString());
        assertTrue(((MyCalendar) sign.findViewById(R.id.sign_calendar)).isDateSelected(new Date()));
        // The login record cached under this key holds the new balance, and the later run restores
        // from it.
        byte[] kept = AppSettings.getInstance().getCache("key_save_auth_info");
        assertEquals(1.0f, ConfigPb.msg_get_user_login.parseFrom(kept).getBalance(), 0.001f);

        // A later run, the kept login restored: a tap as the tab opens, before the signed dates arrive, is refused by the server.
        main = AppDriver.main();
        main.findViewById(R.id.nav_sign).performClick();
        // Runs the main looper one task at a time and stops as soon as the tab has a view, so
        // later tasks, such as loading the signed dates, have not run yet.
        while (UserDriver.tab(main, "Sign") == null || UserDriver.tab(main, "Sign").getView() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        sign = UserDriver.tab(main, "Sign").getView();
        button = sign.findViewById(R.id.sign_btn);
        assertTrue(button.isEnabled());
        assertTrue(button.performClick());
        AppDriver.settle(1500);
        assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
        assertEquals("余额：1.00 元", ((TextView) sign.findViewById(R.id.sign_balance_tv)).getText().toString());
        // The refusal disables the button even though the screen had enabled it.
        assertFalse(button.isEnabled());
        assertTrue(((MyCalendar) sign.findViewById(R.id.sign_calendar)).isDateSelected(new Date()));
    }
}
