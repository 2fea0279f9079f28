/*
 * Exercises the red-envelope group screen opened through a hongbao route. The single test first
 * checks the nick name gate. A user with an empty nick name is asked for one; cancelling closes
 * the group, while entering one lets the group show its title and the next start time. Two other
 * users then take envelopes through the server. The test checks the refusal toasts for an emptied
 * envelope and for a repeated take, the money credited both on the server and locally for a
 * successful take, and the rank that lists the takers.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoParams;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.ui.activity.dialog.ForceSetNicknameDialogActivity;
import com.elvetor.fafala.ui.activity.envelopes.EnvelopesRankActivity;
import com.elvetor.fafala.ui.activity.envelopes.EnvelopesReceiveActivity;
import com.elvetor.fafala.ui.control.RouteHandler;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;

/** Red envelopes: a group's envelopes with the countdown, taking one, refusals after the delay, the rank, the nick name first. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopesTest {

    /** The group screen as a hongbao route (a home tip's, a banner's) opens it: the server's group 1. */
    static Activity openGroup(Activity from) {
        // Clears the activity starts recorded so far, so the one picked up afterwards comes from
        // this route.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The id "1" selects the server's group 1.
        new RouteHandler(from).route(PBBannerType.hongbao, "1");
        return AppDriver.next(5000);
    }

    static View row(Activity group, int position, int count) {
        RecyclerView rv = (RecyclerView) group.findViewById(R.id.envelopes_list);
        // Waits for the adapter to reach the expected count first, so the position asked for
        // exists before layout is tried.
        assertTrue("the list", Later.waitFor(() -> rv.getAdapter().getItemCount() == count));
        Later.waitFor(() -> {
            // Measuring and laying out on each poll at 720 by 4000 pixels binds the view holders.
            // The tall height keeps the asked position inside the laid-out area, so
            // findViewHolderForAdapterPosition can return it.
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 4000);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the envelope and returns the toast shown by the time the delay has passed, checking none came before. */
    static String takeRefused(View row) {
        // Resetting first means any toast read afterwards came from this tap.
        ShadowToast.reset();
        Session.tap(row.findViewById(R.id.envelopes_open_btn));
        // Read right after the tap: a toast already present here would mean the refusal skipped
        // the delay.
        assertNull("not before the display delay", ShadowToast.getTextOfLatestToast());
        Later.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Another user takes the envelope on another device. */
    static void takeElsewhere(ConfigPb.msg_get_user_login user, int idx) throws Exception {
        // The request carries the other user's own uid and token plus the envelope index, so the
        // server records the take against that user, not the one on this device.
        RewardsDriver.laterRequest("envelopes/receiveHongBao", new PBReceiveHongBaoParams.Builder()
                .loginInfo(new PBUserTokenParams.Builder().uid(user.getUid()).token(user.getToken()).build()).idx(idx).build());
    }

    @Test
    public void aNickNameFirstThenTakingRefusalsAndTheRank() throws Exception {
        Activity main = AppDriver.main();
        TestIdentity.nickName = ""; // a WeChat user without a nick name
        UserDriver.onTab(main, R.id.nav_my);
        int uid = UserSession.getInstance().getUser().uid;

        Activity group = openGroup(main);
        // With no nick name set, opening the group leads straight to the nick name dialog screen.
        Activity ask = AppDriver.next(3000);
        assertTrue(ask instanceof ForceSetNicknameDialogActivity);
        Session.tap(ask.findViewById(R.id.cancel_btn));
        // Hands the dialog's cancel result back to the group, which is then expected to be
        // finishing.
        Session.returnResult(group, ask);
        assertTrue("cancel closes the group", group.isFinishing());

        group = openGroup(main);
        ask = AppDriver.next(3000);
        ((EditText) ask.findViewById(R.id.nickname_et)).setText("小红");
        Session.tap(ask.findViewById(R.id.ok_btn));
        Activity asked = ask;
        assertTrue(Later.waitFor(asked::isFinishing));
        // Pausing before the result and resuming after it follows the order of a real return to
        // the group.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        Session.returnResult(group, ask);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        assertEquals("小红", UserSession.getInstance().getUser().nickname);
        assertEquals("发发啦红包群", ((TextView) group.findViewById(R.id.action_head_title)).getText().toString());
        // Worked example: at 10:30, now is 37800 seconds. That is past 28800 (08:00) but below
        // 43200 (12:00), so 12:00 is expected as the next start. After 20:00 every round has
        // started, and the all-started text is expected instead.
        int now = LocalTime.now().toSecondOfDay(); // envelopes.txt: it opens at 08:00, 12:00 and 20:00
        String next = now < 8 * 3600 ? "08:00" : now < 12 * 3600 ? "12:00" : now < 20 * 3600 ? "20:00" : null;
        String start = ((TextView) group.findViewById(R.id.start_time_tv)).getText().toString();
        assertTrue(start, next == null ? start.equals(group.getString(R.string.envelopes_all_started))
                : start.startsWith(group.getString(R.string.envelopes_next_start, next)));
        // Waits for all four envelopes to be listed before the other users take any.
        row(group, 3, 4);

        takeElsewhere(Session.login("friend", "friend-head"), 12); // its one share
        takeElsewhere(Session.login("小红", "other-head"), 13); // another user of the same nick name

        float before = RewardsDriver.serverBalance(uid);
        float shown = UserSession.getInstance().getUser().balance;
        // The baseline balances are sampled just before. The row at position 1 is expected to be
        // refused as fully taken.
        assertEquals("手慢了，红包已经被抢完了", takeRefused(row(group, 1, 4)));

        Session.tap(row(group, 2, 4).findViewById(R.id.envelopes_open_btn)); // envelope 13: 2.00 in four shares
        Activity received = AppDriver.next(5000);
        assertTrue(received instanceof EnvelopesReceiveActivity);
        assertEquals("恭喜您抢到 0.50 元", ((TextView) received.findViewById(R.id.receive_money_tv)).getText().toString());
        // 2.00 over four shares gives 0.50 here. The server balance and the session's cached
        // balance must both rise by exactly that.
        assertEquals(before + 0.5f, RewardsDriver.serverBalance(uid), 0.001);
        assertEquals(shown + 0.5f, UserSession.getInstance().getUser().balance, 0.001);

        // A second take by the same user is refused and, as the next check shows, credits nothing
        // more.
        assertEquals("您已经抢过这个红包了", takeRefused(row(group, 2, 4)));
        assertEquals(before + 0.5f, RewardsDriver.serverBalance(uid), 0.001);

        Session.tap(row(group, 2, 4).findViewById(R.id.envelopes_rank_btn));
        Activity rank = AppDriver.next(3000);
        assertTrue(rank instanceof EnvelopesRankActivity);
        RecyclerView takers = (RecyclerView) rank.findViewById(R.id.rank_list);
        // Two takers are expected: this user and the other account with the same nick name. So the
        // rank shows 小红 and 0.50元 without telling the two apart.
        assertTrue(Later.waitFor(() -> takers.getAdapter().getItemCount() == 2));
        assertTrue(AppDriver.visibleTexts(rank).contains("小红"));
        assertTrue(AppDriver.visibleTexts(rank).contains("0.50元"));
    }
}
