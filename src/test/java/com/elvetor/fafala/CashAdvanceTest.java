/*
 * Walks a withdrawal from the My tab. The balance is raised on the server and refreshed, the
 * amount and the way are picked in number-picker dialogs, and each refusal is checked before a
 * valid request is paid. The pick helper taps a row, sets the picker and confirms it. The sure
 * helper taps submit and returns the latest toast text. The payment is checked in three places:
 * the server's user info, the login info cached under "key_save_auth_info", and the balance text
 * on the My tab after the success dialog closes.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.CashAdvanceActivity;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

/** Cash advance from the My tab: the amount and the way are chosen; too much or no Alipay account is refused; a valid one is paid. */
@RunWith(RobolectricTestRunner.class)
public class CashAdvanceTest {

    /** Taps the row, picks the value in the picker dialog and confirms it. */
    private static void pick(Activity cash, int row, int value) {
        // performClick returns false when the row has no click listener, so the assertion also
        // proves the row is wired.
        assertTrue(cash.findViewById(row).performClick());
        // Lets the dialog appear before it is fetched as the latest one.
        AppDriver.settle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.dialog_common_numberpicker)).setValue(value);
        assertTrue(picker.findViewById(R.id.flexible_right_btn).performClick());
        AppDriver.settle(100);
    }

    private static String sure(Activity cash) {
        assertTrue(cash.findViewById(R.id.cash_advance_sure_btn).performClick());
        // Waits longer than pick does, leaving time for the request and its toast.
        AppDriver.settle(1500);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusesTooMuchAndAMissingAccountAndPaysAValidRequest() throws Exception {
        Activity main = UserDriver.mainOnTab(R.id.nav_my);
        // Raises the balance on the server; the refresh below must then show it as 10.0.
        UserDriver.earnOnServer(5);
        View my = UserDriver.tab(main, "My").getView();
        ((PullRefleshLayout) my.findViewById(R.id.pull_refresh_layout)).autoRefresh();
        AppDriver.settle(1500);
        assertEquals("余额：10.0 元", ((TextView) my.findViewById(R.id.my_award_balance_tv)).getText().toString());

        assertTrue(my.findViewById(R.id.my_award_want_withdraw_btn).performClick());
        Activity cash = AppDriver.next(5000);
        assertEquals(CashAdvanceActivity.class, cash.getClass());

        // Picker value 1 gives 20 yuan, more than the balance of 10, hence the shortage message.
        pick(cash, R.id.cash_advance_sum_btn, 1);
        assertEquals("20元", ((TextView) cash.findViewById(R.id.cash_advance_sum_tv)).getText().toString());
        assertEquals("余额不足", sure(cash));

        // Value 0 returns to an amount the balance covers, and way value 1 is Alipay, which then
        // demands an account.
        pick(cash, R.id.cash_advance_sum_btn, 0);
        pick(cash, R.id.cash_advance_way_btn, 1);
        assertEquals("支付宝", ((TextView) cash.findViewById(R.id.cash_advance_way_tv)).getText().toString());
        assertEquals("请输入支付宝账号", sure(cash));

        ((EditText) cash.findViewById(R.id.alipay_account_input)).setText("zhangsan@example.com");
        sure(cash);
        // Success opens an alert dialog rather than a toast, so the dialog is read instead of
        // sure's result.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("提现成功", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // The server's reply is decoded from Base64 before it is parsed.
        ConfigPb.msg_get_user_login onServer = ConfigPb.msg_get_user_login.parseFrom(Base64.getDecoder().decode(UserDriver.server(
                "app_user_info", ConfigPb.msg_req_uid.newBuilder().setUid(ShareManager.getInstance().userLogin.getUid()).build())));
        // A balance of 10 left at 0 shows that the amount at picker value 0 is 10 here.
        assertEquals(0f, onServer.getBalance(), 0.001f);
        byte[] kept = AppSettings.getInstance().getCache("key_save_auth_info");
        assertEquals(0f, ConfigPb.msg_get_user_login.parseFrom(kept).getBalance(), 0.001f);
        // Confirming the dialog finishes the screen, and the tab shows the new balance without
        // another refresh.
        assertTrue(done.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        AppDriver.settle(100);
        assertTrue(cash.isFinishing());
        assertEquals("余额：0.0 元", ((TextView) my.findViewById(R.id.my_award_balance_tv)).getText().toString());
    }
}
