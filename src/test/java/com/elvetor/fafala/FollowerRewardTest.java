/*
 * Checks the daily, weekly and monthly follower reward screens, each opened by type. Each screen
 * shows its reward and target from the config and its follower count from the server. Below the
 * target, a tap toasts the number still missing and leaves the server balance alone. At the
 * target, one tap claims the reward, credits the server and the local session, and leaves the
 * button disabled for the period. Finally, tapping a followers push is expected to return null
 * while the monthly screen shows.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.ui.activity.FollowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follower rewards (daily, weekly, monthly): target and reward from the config, progress from the server, one claim. */
@RunWith(RobolectricTestRunner.class)
public class FollowerRewardTest {

    /**
     * Starts the screen with the reward type as an extra. It then waits until the follower count
     * text is filled, which marks the server reply as applied.
     */
    static Activity open(Activity from, int type) {
        Activity screen = AppDriver.start(new Intent(from, FollowerActivity.class).putExtra(FollowerActivity.TYPE, type));
        Later.waitFor(() -> text(screen, R.id.invited_student_num).length() > 0);
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void claimsOnceWhenTheTargetIsMetAndTheServerRefusesBelowIt() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;

        Activity daily = open(main, FollowerActivity.TYPE_DAILY);
        assertEquals(main.getString(R.string.daily_reward_invite), text(daily, R.id.action_head_title));
        assertEquals("0.50", text(daily, R.id.reward_invite_income)); // config.txt: 0.5 for 2 a day
        assertTrue(text(daily, R.id.activity_illustration_content).contains("当日收徒满2人"));
        // No followers yet, so the daily target of 2 is unmet.
        assertEquals("0", text(daily, R.id.invited_student_num));
        float before = RewardsDriver.serverBalance(uid);
        // The toast gives the shortfall: target 2 minus 0 followers is 2.
        assertEquals("还差2个徒弟才能领取奖励", Later.tapForToast(daily.findViewById(R.id.meet_get_welfare)));
        assertEquals(before, RewardsDriver.serverBalance(uid), 0.001);

        UserDriver.earnOnServer(2); // two friends join with the user's invite code today
        before = RewardsDriver.serverBalance(uid);
        // Opened again so the screen reads the new count of 2 from the server.
        daily = open(main, FollowerActivity.TYPE_DAILY);
        assertEquals("2", text(daily, R.id.invited_student_num));
        assertTrue(daily.findViewById(R.id.meet_get_welfare).isEnabled());
        Session.tap(daily.findViewById(R.id.meet_get_welfare));
        // Copied into a local so the lambda can capture it, since daily is reassigned later.
        Activity claimed = daily;
        Later.waitFor(() -> !claimed.findViewById(R.id.meet_get_welfare).isEnabled());
        assertFalse(daily.findViewById(R.id.meet_get_welfare).isEnabled());
        assertEquals(main.getString(R.string.follower_mission_completed), text(daily, R.id.meet_get_welfare));
        assertEquals(before + 0.5f, RewardsDriver.serverBalance(uid), 0.001);
        // The session balance is checked against the server's pre-claim figure plus 0.5, so the
        // two must agree after the claim.
        assertEquals(before + 0.5f, UserSession.getInstance().getUser().balance, 0.001);

        daily = open(main, FollowerActivity.TYPE_DAILY); // claimed this period: the button stays off
        assertEquals(main.getString(R.string.follower_mission_completed), text(daily, R.id.meet_get_welfare));
        assertFalse(daily.findViewById(R.id.meet_get_welfare).isEnabled());

        Activity weekly = open(main, FollowerActivity.TYPE_WEEK);
        // Weekly pays 2.00 and, going by the toast, targets 5: with 2 followers the toast reports
        // 3 missing.
        assertEquals("2.00", text(weekly, R.id.reward_invite_income));
        assertEquals("2", text(weekly, R.id.invited_student_num));
        assertEquals("还差3个徒弟才能领取奖励", Later.tapForToast(weekly.findViewById(R.id.meet_get_welfare)));
        // Still 0.5 above the pre-claim balance: the refused weekly tap added nothing.
        assertEquals(before + 0.5f, RewardsDriver.serverBalance(uid), 0.001);

        Activity monthly = open(main, FollowerActivity.TYPE_MONTH);
        assertEquals(main.getString(R.string.month_reward_invite), text(monthly, R.id.action_head_title));
        assertEquals("10.00", text(monthly, R.id.reward_invite_income));
        assertNull("the screen shows: a followers push leaves it", PushReceiverTest.tapNotification("{\"type\":\"NotifyFollowers\"}"));
    }
}
