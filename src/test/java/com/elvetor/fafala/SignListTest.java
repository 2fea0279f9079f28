/*
 * Checks the sign list against the app's server. After Later.signedIn it opens the list, signs the
 * first and second items, then the first again, and reads each outcome from the
 * SignResultDialogActivity that the sign opens. Balances are read from the server through
 * app_user_info and from the UserSession singleton, so the stored credit and the app's copy are
 * checked together. The dialog's button routes to the tutorial or to a web page depending on the
 * item. After the first dialog, a red-packet popup held privately by the list is reached by
 * reflection. SignListSignedOutTest and StartApp reuse sign.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.activity.AppHelpActivity;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.activity.sign.SignListActivity;
import com.elvetor.fafala.ui.activity.sign.SignResultDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The sign list: the config's sign items; a sign sent, the server's income in the result dialog and its route. */
@RunWith(RobolectricTestRunner.class)
public class SignListTest {

    /** The balance the server keeps for the user. */
    static float serverBalance(int uid) throws Exception {
        // Reads from the server, not the session, so the value is what the server stored.
        return ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build())).getBalance();
    }

    /** Taps the sign button of the item at the position. */
    static void sign(Activity list, int position) {
        RecyclerView items = list.findViewById(R.id.sign_item_list);
        // position must be a laid-out row, and the tap goes to the row's own sign button rather
        // than to the row.
        Session.tap(items.getChildAt(position).findViewById(R.id.sign_item_btn));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signingSendsItTheServerAddsTheIncomeAndTheDialogShowsItAndItsRoute() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        // The starting balance is read first, so the checks compare differences (+0.5, then +0.8
        // in all) whatever the account already held.
        float before = serverBalance(uid);
        Activity list = Later.open(main, SignListActivity.class);
        assertEquals("每日签到", text(list, R.id.action_head_title));
        assertTrue(AppDriver.visibleTexts(list).containsAll(java.util.Arrays.asList("每日签到", "阅读签到")));

        sign(list, 0);
        Activity dialog = AppDriver.next(5000);
        assertTrue(dialog instanceof SignResultDialogActivity);
        assertEquals("0.5", text(dialog, R.id.checkin_income));
        assertTrue(dialog.findViewById(R.id.income_layout).isShown());
        assertEquals(before + 0.5f, serverBalance(uid), 0.001f);
        // The session's user is updated with the income without a refresh.
        assertEquals(before + 0.5f, UserSession.getInstance().getUser().balance, 0.001f);

        assertEquals("看看玩法", text(dialog, R.id.get_student_btn));
        Session.tap(dialog.findViewById(R.id.get_student_btn)); // route: the tutorial
        // The application's started-activity record shows where the button led. For this item it
        // is AppHelpActivity.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppHelpActivity.class.getName(), route.getComponent().getClassName());
        Session.returnResult(list, dialog);
        // Both redPacketPopup and its popup field are private, so ReflectionHelpers reads them.
        // The popup is checked only after the dialog's result has reached the list.
        PopupWindow redPacket = ReflectionHelpers.getField(ReflectionHelpers.getField(list, "redPacketPopup"), "popup");
        assertTrue("the red packet after a sign", redPacket.isShowing());
        Session.tap(redPacket.getContentView().findViewById(R.id.red_packet_btn));
        assertFalse(redPacket.isShowing());

        sign(list, 1);
        dialog = AppDriver.next(5000);
        assertEquals("0.3", text(dialog, R.id.checkin_income));
        assertEquals(before + 0.8f, serverBalance(uid), 0.001f);
        Session.tap(dialog.findViewById(R.id.get_student_btn)); // route: a page
        route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(route.getStringExtra("url").endsWith("/page/notice.html"));
        // The browser is started from the route intent and its page is loaded. The title confirms
        // that the URL reaches the notice page.
        assertEquals("活动公告", WebPages.title(WebPages.load(AppDriver.start(route).findViewById(R.id.browser))));

        // again the same day: the server's refusal, in the dialog
        sign(list, 0);
        dialog = AppDriver.next(5000);
        // The server refuses a second sign of item 0 on the same day. The dialog shows its
        // message, hides the income and the title, and the balance stays at +0.8.
        assertEquals("今天已经签到过了", text(dialog, R.id.checkin_fail_msg));
        assertFalse(dialog.findViewById(R.id.income_layout).isShown());
        assertFalse(dialog.findViewById(R.id.checkin_result_title).isShown());
        assertEquals(before + 0.8f, serverBalance(uid), 0.001f);
        Session.tap(dialog.findViewById(R.id.close_btn));
        assertTrue(dialog.isFinishing());
    }
}
