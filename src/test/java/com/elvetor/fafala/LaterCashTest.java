/*
 * Drives the withdrawal screen end to end under Robolectric. It earns a balance on the server and
 * copies it into the local session, then walks the submit button through each refusal before one
 * accepted Alipay withdrawal, which it checks on the records page. The static helpers are the
 * shared steps: open starts the screen on a page, pickAmount goes through the amount picker
 * dialog, submit taps and returns the toast, and serverBalance and refreshSession read the
 * server's balance and write it into the UserSession singleton. Each check shows only once the
 * earlier ones pass, and the session state carries from step to step, so the order matters.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.activity.cash.CashActivity;
import com.elvetor.fafala.ui.activity.user.BindPhoneNumberActivity;
import com.elvetor.fafala.ui.activity.user.BindWechatAndConcernActivity;
import com.elvetor.fafala.ui.activity.user.dialog.NotBindPhoneTipActivity;
import com.elvetor.fafala.ui.customviews.MyNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The later cash screen (CashActivity): the withdrawal's checks, a withdrawal, and the withdrawals listed. */
@RunWith(RobolectricTestRunner.class)
public class LaterCashTest {

    /**
     * Page 0 is the withdrawal form and page 1 the records list, as the test uses them; the "page"
     * extra picks which one the screen shows.
     */
    static Activity open(Activity from, int page) {
        return AppDriver.start(new Intent(from, CashActivity.class).putExtra("page", page));
    }

    /** The amount picked in the picker dialog of the amount row (0 10元, 1 20元, 2 50元, 3 100元). */
    static void pickAmount(Activity cash, int index) {
        // Tapping the amount row opens the picker, which getLatestDialog then returns, so nothing
        // else may open a dialog between these two steps.
        Session.tap(cash.findViewById(R.id.cash_advance_cash));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((MyNumberPicker) picker.findViewById(R.id.dialog_common_numberpicker)).setValue(index);
        // The right button confirms the picked value; setValue only moves the picker and does not
        // write the amount row.
        Session.tap(picker.findViewById(R.id.flexible_right_btn));
    }

    static String submit(Activity cash) {
        // The returned toast text is how each check's outcome is read, whether it is a refusal
        // message or the success string.
        return Later.tapForToast(cash.findViewById(R.id.cash_advance_sure_btn));
    }

    /**
     * Asks the server directly for this uid and parses its user reply, so this balance does not
     * depend on what the app has cached.
     */
    static float serverBalance(int uid) throws Exception {
        return ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build())).getBalance();
    }

    /** The session's user as the later user refresh leaves it: the server's balance, and the phone bound or not. */
    static void refreshSession(int uid, Boolean phoneBound) throws Exception {
        // Rebuilds the stored user from its own builder so the other fields stay as they were.
        // Only the balance and the phone flag change, and the user is saved with the current token
        // so the login is kept.
        UserSession session = UserSession.getInstance();
        // The test passes null here and then expects the bind-phone tip, so a null phone flag
        // counts as not bound.
        PBUser user = session.getUser().newBuilder().balance(serverBalance(uid)).didBindingPhone(phoneBound).build();
        session.saveUser(user, session.getToken());
    }

    @Test
    public void checksTheWithdrawalThenLowersTheBalanceAndListsIt() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        UserDriver.earnOnServer(25); // 25 invitees: 50.00 on the server
        assertEquals(50f, serverBalance(uid), 0.001);
        // Without this copy the screen would check the amount against the session's old balance
        // instead of the 50.00 now on the server.
        refreshSession(uid, null);

        Activity cash = open(main, 0);
        assertTrue(AppDriver.visibleTexts(cash).contains(main.getString(R.string.cash_advance_page_title)));
        TextView sum = (TextView) cash.findViewById(R.id.cash_advance_sum_tv);
        // The form opens with 10元 picked, the picker's index 0.
        assertEquals("10元", sum.getText().toString());
        // 10元 is refused with the tips string even though the 50.00 balance covers it.
        assertEquals(main.getString(R.string.cash_advance_tips_str), submit(cash));
        // Clearing the amount text reaches the empty-amount check, which the picker alone cannot
        // produce.
        sum.setText("");
        assertEquals(main.getString(R.string.cash_advance_type_sum_str), submit(cash));
        // Index 3 is 100元, more than the 50.00 balance, so the balance check refuses it.
        pickAmount(cash, 3);
        assertEquals("100元", sum.getText().toString());
        assertEquals(main.getString(R.string.my_award_balance_not_enough), submit(cash));

        // Phone not bound: the host shows the bind-phone tip each time, without "don't show again"; its confirm binds.
        pickAmount(cash, 2);
        // Two rounds: the first closes the tip and the second confirms it, which shows the tip
        // comes back after a close.
        for (int time = 0; time < 2; time++) {
            // Clearing the queue first makes getNextStartedActivity return the intent this tap
            // started, not one left over from earlier.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Session.tap(cash.findViewById(R.id.cash_advance_sure_btn));
            Intent tip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Robolectric only records the started intent, so the tip screen is built from it here
            // so that its views can be checked and tapped.
            ActivityController<NotBindPhoneTipActivity> shown = Robolectric.buildActivity(NotBindPhoneTipActivity.class, tip).setup();
            assertFalse(shown.get().findViewById(R.id.not_show_tip_again).isShown());
            Session.tap(shown.get().findViewById(time == 0 ? R.id.close : R.id.confirm_btn));
            // Tearing the tip screen down keeps the two rounds independent.
            shown.pause().stop().destroy();
        }
        // The second round's confirm is what started the bind-phone screen.
        assertEquals(BindPhoneNumberActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Phone bound; WeChat not bound nor followed: the follow dialog.
        refreshSession(uid, true);
        // A new cash screen is opened so that it reads the refreshed session with the phone bound.
        cash = open(main, 0);
        pickAmount(cash, 2);
        Session.tap(cash.findViewById(R.id.cash_advance_sure_btn));
        // The form lives in the host's first support fragment, and the follow dialog is that
        // fragment's child, found by its tag.
        Fragment advance = ((FragmentActivity) cash).getSupportFragmentManager().getFragments().get(0);
        DialogFragment invite = (DialogFragment) advance.getChildFragmentManager().findFragmentByTag("invite dialog");
        // The positive button of the follow dialog is expected to start the WeChat bind-and-follow
        // screen within 5 seconds.
        Session.tap(((AlertDialog) invite.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppDriver.next(5000) instanceof BindWechatAndConcernActivity);

        // Alipay: account and name checked.
        Session.tap(cash.findViewById(R.id.cash_advance_way_btn));
        // The payment way menu is a PopupWindow, reached through the application shadow's latest
        // popup.
        Session.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.method_pay_alipay));
        assertEquals(main.getString(R.string.cash_advance_alipay),
                ((TextView) cash.findViewById(R.id.cash_advance_way_tv)).getText().toString());
        EditText account = (EditText) cash.findViewById(R.id.alipay_account_input);
        EditText name = (EditText) cash.findViewById(R.id.alipay_name_input);
        // The account field is shown once Alipay is the chosen way.
        assertTrue(account.isShown());
        assertEquals(main.getString(R.string.my_award_alipay_account_empty), submit(cash));
        // A number-only value is refused as a malformed account, while the address form on the
        // next step passes that check.
        account.setText("12345");
        assertEquals(main.getString(R.string.my_award_alipay_account_error), submit(cash));
        account.setText("zhangsan@example.com");
        assertEquals(main.getString(R.string.my_award_name_empty), submit(cash));
        name.setText("张三");
        assertEquals(main.getString(R.string.cash_record_statu_success), submit(cash));
        // Withdrawing 50元 from a 50.00 balance leaves 0 both on the server and in the local
        // session, and the account is kept for later use.
        assertEquals(0f, serverBalance(uid), 0.001);
        assertEquals(0f, UserSession.getInstance().getUser().balance, 0.001);
        assertEquals("zhangsan@example.com", UserSession.getInstance().getAlipayAccount());

        // The records page lists it.
        Activity records = open(main, 1);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerView);
        // The records page loads from the server, so the test waits for its single row before
        // reading any text.
        assertTrue(Later.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Lets the row's binding and layout finish so that its texts are visible.
        AppDriver.settle(300);
        java.util.List<String> texts = AppDriver.visibleTexts(records);
        // The amount is shown with two decimals, and the record's status is the submitted one, not
        // the success string that the toast used.
        assertTrue(texts.toString(), texts.contains("50.00"));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.cash_record_way_alpay)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.cash_record_statu_submit)));
    }
}
