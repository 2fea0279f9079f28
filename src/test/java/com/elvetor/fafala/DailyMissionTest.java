/*
 * Drives the daily mission screen, where each item's tick comes from the server's state. The test
 * changes that state by doing the missions as a user would, and reopens the screen to see the new
 * ticks. open waits out the loading dialog. forwardFirstArticle shares the first article through
 * the forwarding list. readFirstArticle opens the first reading article and advances the clock.
 * ticked compares an item's status image with the completed resource. Order matters: submit is
 * refused until the items checked here are ticked, then it pays 1.5 once per day.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.ui.activity.daily_mission.DailyMissionActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingListActivity;
import com.elvetor.fafala.ui.activity.reading.ReadingMissionListActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The daily mission: items ticked from the server's state (reading: an article read long enough from the reading item);
 * submit refused until all are done, then paid once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyMissionTest {

    static Activity open(Activity from) {
        Activity screen = Later.open(from, DailyMissionActivity.class);
        // The dialog fetched right after opening is the one shown while loading; once it closes,
        // the ticks are set.
        Dialog progress = ShadowDialog.getLatestDialog();
        Later.waitFor(() -> !progress.isShowing());
        return screen;
    }

    static boolean ticked(Activity screen, int id) {
        // getCreatedFromResId gives the resource the drawable came from; only the
        // welfare_completed mipmap counts as ticked.
        Integer res = shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
        return res == R.mipmap.welfare_completed;
    }

    /** Forwards the first article from the daily mission's forwarding item, as the user does. */
    static void forwardFirstArticle(Activity daily) {
        Session.tap(daily.findViewById(R.id.forwarding_item));
        Activity list = AppDriver.next(5000);
        assertTrue(list instanceof ForwardingListActivity);
        Session.tap(ForwardingTest.row(list, 0));
        Activity detail = AppDriver.next(5000);
        Dialog progress = ShadowDialog.getLatestDialog();
        Later.waitFor(() -> !progress.isShowing());
        Session.tap(detail.findViewById(R.id.open_share_menu_btn));
        // Shares to WeChat from the dialog the share button opened.
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_btn));
        AppDriver.settle(1000);
        // Pausing and resuming the detail simulates coming back from the share, after which the
        // detail must report RESULT_OK.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertTrue(Later.waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK));
    }

    /** Reads the first article of the daily mission's reading item for the seconds given, then goes back from it. */
    static void readFirstArticle(Activity daily, int seconds) {
        Session.tap(daily.findViewById(R.id.reading_item));
        Activity list = AppDriver.next(5000);
        assertTrue(list instanceof ReadingMissionListActivity);
        RecyclerView rows = ((SuperRecyclerView) list.findViewById(R.id.home_item_list)).getRecyclerView();
        assertTrue(Later.waitFor(() -> rows.getChildCount() > 0));
        Activity detail = ArticleListTest.tapped(rows.getChildAt(0));
        // Advancing the system clock simulates the seconds spent reading, without the test
        // actually waiting.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        Session.tap(detail.findViewById(R.id.back_btn));
        // Destroying the detail ends the read, after the back tap.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(detail);
    }

    @Test
    public void submitIsRefusedUntilAllAreDoneThenPaysTheDayOnce() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        Activity daily = open(main);
        assertEquals(main.getString(R.string.daily_mission_title),
                ((TextView) daily.findViewById(R.id.action_head_title)).getText().toString());
        assertFalse(ticked(daily, R.id.reading_status));
        assertFalse(ticked(daily, R.id.forwarding_status));

        // Submitting with nothing done shows the undone dialog fragment instead of paying.
        Session.tap(daily.findViewById(R.id.mission_completed));
        assertNotNull("the undone dialog", ((FragmentActivity) daily).getSupportFragmentManager().findFragmentByTag("undone"));

        forwardFirstArticle(daily);
        // The balance before the counted read, so that read's reward can be measured against it.
        float unread = RewardsDriver.serverBalance(uid);
        readFirstArticle(daily, 3);  // shorter than config.txt's reading time (10 s): not counted
        // A fresh open is needed because the screen shows only the ticks it loaded when it opened.
        assertFalse(ticked(open(main), R.id.reading_status));
        readFirstArticle(daily, 10);
        // Waits until the server balance moves away from the earlier value, which must be exactly
        // 0.2 higher.
        assertEquals(unread + 0.2f, RewardsDriver.balanceChanged(uid, unread), 0.001); // the reading reward
        RewardsDriver.friendReadsShare(102, uid);  // a friend reads an article the user shared
        daily = open(main);
        assertTrue(ticked(daily, R.id.reading_status));
        assertTrue(ticked(daily, R.id.forwarding_status));
        assertTrue(ticked(daily, R.id.share_article_status));
        assertFalse(ticked(daily, R.id.invite_status));

        UserDriver.earnOnServer(1); // a friend joins with the user's invite code today
        float before = RewardsDriver.serverBalance(uid);
        // The app's own balance is checked separately, since the app adds the reward to it
        // locally.
        float shown = UserSession.getInstance().getUser().balance; // the app adds the income to the balance it has
        daily = open(main);
        assertTrue(ticked(daily, R.id.invite_status));
        Session.tap(daily.findViewById(R.id.mission_completed));
        // An effectively final copy for the lambda, since daily is reassigned later.
        Activity submitted = daily;
        assertTrue(Later.waitFor(() -> ((TextView) submitted.findViewById(R.id.mission_completed)).getText().toString()
                .equals(main.getString(R.string.daily_mission_done))));
        assertNull(((FragmentActivity) daily).getSupportFragmentManager().findFragmentByTag("undone"));
        // Both balances rise by exactly 1.5, e.g. 10.0 becomes 11.5.
        assertEquals(before + 1.5f, RewardsDriver.serverBalance(uid), 0.001);
        assertEquals(shown + 1.5f, UserSession.getInstance().getUser().balance, 0.001);

        daily = open(main);
        // Reopening shows the done text the server reports, and a second submit is refused without
        // another payment.
        assertEquals(main.getString(R.string.daily_mission_done),
                ((TextView) daily.findViewById(R.id.mission_completed)).getText().toString());
        assertEquals("今日任务已经提交过了", Later.tapForToast(daily.findViewById(R.id.mission_completed)));
        assertEquals(before + 1.5f, RewardsDriver.serverBalance(uid), 0.001);
    }
}
