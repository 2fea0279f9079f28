/*
 * Hosts HomeIndexFragment in a bare FragmentActivity and checks it against the server. The tests
 * cover the signed-out layout, the signed-in user's earnings, the screens its buttons start, and
 * how tips of each banner type are routed. tapStarts clears the application's record of started
 * activities before each tap and then polls for the next intent, so each assertion sees only the
 * screen its own tap started. screen turns that intent into a short class name for comparison.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoAd;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoGroup;
import com.elvetor.fafala.data.protobuf.global.PBUserTips;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.elvetor.fafala.ui.activity.envelopes.EnvelopesGroupActivity;
import com.elvetor.fafala.ui.activity.vote.ReactActivity;
import com.elvetor.fafala.ui.fragment.HomeIndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The later home index (HomeIndexFragment, which no screen hosts: here in a plain FragmentActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {

    /**
     * setup runs the activity through resume; commitNow attaches the fragment synchronously into
     * android.R.id.content, so its views exist when host returns.
     */
    static FragmentActivity host(HomeIndexFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The home hosted, once it has saved the server's user over the session's (as a pull does). */
    static FragmentActivity hostRefreshed() {
        // The user object is captured before hosting, and the wait compares references, so it ends
        // once the fragment has stored any new user object, even one with equal fields.
        PBUser before = UserSession.getInstance().getUser();
        FragmentActivity host = host(new HomeIndexFragment());
        assertTrue(Later.waitFor(() -> UserSession.getInstance().getUser() != before));
        // The extra settle lets the views bound from the new user draw before callers read them.
        AppDriver.settle(300);
        return host;
    }

    static String text(Activity host, int id) {
        // The cast throws ClassCastException if the id names a view that isn't a TextView.
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** The screen the tap started (its intent, not started). */
    static Intent tapStarts(Activity host, int id) {
        // Started intents queue on the application's shadow; clearing them first keeps an earlier
        // screen from being taken as this tap's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Session.tap(host.findViewById(id));
        Intent[] next = new Intent[1];
        assertTrue("nothing started by " + host.getResources().getResourceEntryName(id),
                Later.waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    static String screen(Intent intent) {
        // For example com.elvetor.fafala.ui.activity.cash.CashActivity becomes cash.CashActivity;
        // classes outside that package keep their full name.
        return intent.getComponent().getClassName().replace("com.elvetor.fafala.ui.activity.", "");
    }

    @Test
    public void signedOutShowsTheLoginButtonTheServersBannersAndArticles() {
        AppDriver.main();
        FragmentActivity host = host(new HomeIndexFragment());
        RecyclerView articles = (RecyclerView) host.findViewById(R.id.home_article_list);
        // Waits until the server's article list has filled the adapter with exactly five items.
        assertTrue(Later.waitFor(() -> articles.getAdapter().getItemCount() == 5));
        assertTrue(host.findViewById(R.id.login_btn).isShown());
        assertFalse(host.findViewById(R.id.already_logged_layout).isShown());
        // With no signed-in user the balance reads 0.00.
        assertEquals("0.00", text(host, R.id.balance_tv));
        assertTrue(host.findViewById(R.id.banner_layout).isShown());
        assertTrue("two new messages", host.findViewById(R.id.sys_msg_num_tv).isShown());

        // The signed-out cash button both toasts and starts LoginActivity; the next line reads the
        // queue directly because nothing cleared it after the toast tap.
        assertEquals(host.getString(R.string.not_login_tips), Later.tapForToast(host.findViewById(R.id.home_cash_advance_btn)));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
        assertEquals("LoginActivity", screen(tapStarts(host, R.id.login_btn)));
    }

    @Test
    public void signedInShowsTheServersUserRefreshesAndOpensItsScreens() throws Exception {
        Activity main = Later.signedIn();
        UserDriver.onTab(main, R.id.nav_sign);
        // The sign mission credits 1.00 and 15 invitees credit 30.00, so the home should show 1.00
        // + 30.00 = 31.00 as both balance and today's profit.
        Session.tap(UserDriver.tab(main, "Sign").getView().findViewById(R.id.sign_btn)); // the day's mission: 1.00
        AppDriver.settle(1000);
        UserDriver.earnOnServer(15); // 15 invitees: 30.00 invite income
        int uid = UserSession.getInstance().getUser().uid;

        HomeIndexFragment fragment = new HomeIndexFragment();
        FragmentActivity host = host(fragment);
        // Polls until the fragment's load from the server has put the 31.00 balance on screen; the
        // fields asserted after it come from the same load.
        assertTrue(Later.waitFor(() -> "31.00".equals(text(host, R.id.balance_tv))));
        assertFalse(host.findViewById(R.id.login_btn).isShown());
        assertEquals("ID：" + uid, text(host, R.id.home_user_id_tv));
        assertTrue(host.findViewById(R.id.avatar_btn).isShown());
        assertEquals("31.00", text(host, R.id.home_today_profit_tv));
        assertEquals("1.00", text(host, R.id.home_task_profit_tv));
        assertEquals("30.00", text(host, R.id.home_student_profit_tv));
        assertTrue("config.txt's level 1 from 10.00", host.findViewById(R.id.icon_user_level).isShown());
        // The extra-mission tip appears separately from the balance, so it gets its own wait.
        assertTrue(Later.waitFor(() -> host.findViewById(R.id.home_addtional_mission).isShown()));
        assertEquals("余额已有31.00元，可以提现了", text(host, R.id.home_addtional_mission_text));
        assertEquals("cash.CashActivity", screen(tapStarts(host, R.id.home_addtional_mission_text)));

        // 30.00 over 15 invitees is 2.00 each, so one more invitee and a refresh should raise
        // 31.00 to 33.00.
        UserDriver.earnOnServer(1); // another invitee, then pulled down
        fragment.onRefresh();
        assertTrue(Later.waitFor(() -> "33.00".equals(text(host, R.id.balance_tv))));

        RecyclerView articles = (RecyclerView) host.findViewById(R.id.home_article_list);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out; here the
        // first article's row is on screen.
        Session.tap(articles.findViewHolderForAdapterPosition(0).itemView);
        Activity detail = AppDriver.next(5000);
        assertTrue(detail instanceof ArticleDetailActivity);
        assertEquals("夏天喝水的五个好习惯", text(detail, R.id.article_title_tv));

        assertEquals("sys_msg.SysMessageActivity", screen(tapStarts(host, R.id.sys_msg_btn)));
        assertEquals("sign.SignListActivity", screen(tapStarts(host, R.id.home_lottery_btn)));
        assertEquals("ContactInfoActivity", screen(tapStarts(host, R.id.home_contact_btn)));
        Intent help = tapStarts(host, R.id.home_help_btn);
        assertEquals("BrowserActivity", screen(help));
        assertTrue(help.getStringExtra("url").endsWith("/page/tutorial.html"));
        assertEquals("SettingActivity", screen(tapStarts(host, R.id.home_set_btn)));
        Intent cash = tapStarts(host, R.id.home_cash_advance_btn);
        assertEquals("cash.CashActivity", screen(cash));
        // CashActivity opens on its first page here and on page 1 from the cash record button; the
        // -1 default makes a missing extra fail.
        assertEquals(0, cash.getIntExtra("page", -1));
        assertEquals(1, tapStarts(host, R.id.cash_record_btn).getIntExtra("page", -1));
        assertEquals("income.IncomeDetailListActivity", screen(tapStarts(host, R.id.income_detail_btn)));
        // The student balance button passes type 1; the default of 0 makes a missing extra fail.
        assertEquals(1, tapStarts(host, R.id.student_balance_btn).getIntExtra("type", 0));
        assertEquals("income.IncomeRankActivity", screen(tapStarts(host, R.id.home_income_rank_btn)));
        assertEquals("article.ArticleParseActivity", screen(tapStarts(host, R.id.home_parse_article_btn)));
        assertEquals("user.UserAvatarActivity", screen(tapStarts(host, R.id.avatar_btn)));

        // Remind the invitees: once a day.
        for (String expected : new String[]{host.getString(R.string.notify_success), "今天已经提醒过了"}) {
            // Each tap shows the dialog tagged "awaken dialog" in the fragment's child manager;
            // its positive button sends the reminder. The first pass expects success and the
            // second, on the same day, expects the refusal text.
            Session.tap(host.findViewById(R.id.home_awaken_btn));
            DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("awaken dialog");
            View ok = ((AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
            assertEquals(expected, Later.tapForToast(ok));
        }
    }

    @Test
    public void aTipOfEachRoutedTypeOpensItsScreen() {
        AppDriver.main();
        HomeIndexFragment fragment = new HomeIndexFragment();
        FragmentActivity host = host(fragment);
        // Each pair holds a tip type name and the screen its tip should open; PBBannerType.valueOf
        // throws IllegalArgumentException if a name isn't one of its constants.
        String[][] routes = {{"app", "app.AppMissionIndexActivity"}, {"readingList", "reading.ReadingMissionListActivity"},
                {"shotMission", "shot.ShotMissionMainActivity"}, {"noviceTask", "newcomer.NewcomerInviteMissionActivity"},
                {"money", "cash.CashActivity"}, {"rank", "income.IncomeRankActivity"},
                {"addArticle", "article.ArticleParseActivity"}, {"hongbao", "envelopes.EnvelopesGroupActivity"},
                {"vote", "vote.ReactActivity"}};
        Intent started = null;
        for (String[] route : routes) {
            // The same value "2" goes with every type; it serves as the group id for hongbao and
            // as the URL extra for vote.
            fragment.onTipChanged(new PBUserTips.Builder().tips(route[0]).newType(PBBannerType.valueOf(route[0])).value("2").build());
            // Settling lets the new tip text show before it is tapped.
            AppDriver.settle(100);
            started = tapStarts(host, R.id.home_addtional_mission_text);
            // The route name is the failure message, so a mismatch names the tip type that went
            // wrong.
            assertEquals(route[0], route[1], screen(started));
            if (route[0].equals("hongbao")) {
                // The hongbao route passes the server's group and its ad list as serializable
                // extras.
                assertEquals("周末红包群", ((PBHongBaoGroup) started.getSerializableExtra(EnvelopesGroupActivity.KEY_GROUP)).title);
                assertEquals(PBBannerType.readingList, ((List<PBHongBaoAd>) started.getSerializableExtra(EnvelopesGroupActivity.KEY_ADV_LIST)).get(0).extraType);
            }
        }
        // After the loop, started holds the vote route's intent, whose URL extra carries the tip
        // value.
        assertEquals("2", started.getStringExtra(ReactActivity.URL));

        // A group the server doesn't have: its refusal, and nothing opens.
        fragment.onTipChanged(new PBUserTips.Builder().tips("hongbao").newType(PBBannerType.hongbao).value("9").build());
        AppDriver.settle(100);
        assertEquals("红包群不存在", Later.tapForToast(host.findViewById(R.id.home_addtional_mission_text)));
        // tapStarts already took the earlier intents from the queue, so null here shows the
        // refused tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
