/*
 * Checks the income details screen against server data. It earns a daily sign-in, two invite
 * rewards and a sign-list reward, then opens the screen twice: once on the mission page and once
 * with "type" set to 1 for the invite page. The list helper finds the wanted page fragment among
 * the host's support fragments and returns its list, so both pages are read the same way. Rows are
 * read from the visible texts after the adapter reaches the expected count.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elvetor.fafala.ui.activity.income.IncomeDetailListActivity;
import com.elvetor.fafala.ui.activity.sign.SignListActivity;
import com.elvetor.fafala.ui.fragment.income.InviteIncomeFragment;
import com.elvetor.fafala.ui.fragment.income.MissionIncomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The later income details (IncomeDetailListActivity): the mission income and the invite income from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaterIncomeTest {

    /** The list of the page's fragment (the host's pager makes both pages). */
    static RecyclerView list(Activity screen, Class<?> page) {
        // The page is picked by class rather than by its position in the fragment list; when
        // nothing matches, the AssertionError names the page class.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.item_list);
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void listsTheMissionAndInviteIncomeOfTheServer() throws Exception {
        Activity main = Later.signedIn();
        UserDriver.onTab(main, R.id.nav_sign);
        Session.tap(UserDriver.tab(main, "Sign").getView().findViewById(R.id.sign_btn)); // a sign-in: the day's mission
        // Lets the sign-in request complete before the invites are added.
        AppDriver.settle(1000);
        UserDriver.earnOnServer(2); // two invitees joined with the user's code
        SignListTest.sign(Later.open(main, SignListActivity.class), 0); // a sign on the sign list: 0.50
        // Lets the activity that the sign started come up before moving on.
        AppDriver.next(5000);

        Activity missions = Later.open(main, IncomeDetailListActivity.class);
        // Two mission rows are expected: the daily sign-in at +1.00 元 and the sign-list reward at
        // +0.50 元.
        assertTrue(Later.waitFor(() -> list(missions, MissionIncomeFragment.class).getAdapter().getItemCount() == 2));
        AppDriver.settle(300);
        List<String> texts = AppDriver.visibleTexts(missions);
        assertEquals(main.getString(R.string.mission_income_title), ((android.widget.TextView) missions.findViewById(R.id.action_head_title)).getText().toString());
        assertTrue(texts.toString(), texts.contains("每日签到"));
        assertTrue(texts.toString(), texts.contains("+1.00 元"));
        assertTrue(texts.toString(), texts.contains("签到奖励") && texts.contains("+0.50 元"));

        // A type extra of 1 opens the invite page instead of the missions.
        Activity invites = AppDriver.start(new Intent(main, IncomeDetailListActivity.class).putExtra("type", 1));
        assertTrue(Later.waitFor(() -> list(invites, InviteIncomeFragment.class).getAdapter().getItemCount() == 2));
        AppDriver.settle(300);
        texts = AppDriver.visibleTexts(invites);
        assertEquals(main.getString(R.string.invite_income_title), ((android.widget.TextView) invites.findViewById(R.id.action_head_title)).getText().toString());
        // Each of the two invitees has a row with its name, and a reward of +2.00 元 is shown.
        assertTrue(texts.toString(), texts.contains("invitee0") && texts.contains("invitee1"));
        assertTrue(texts.toString(), texts.contains("+2.00 元"));
        // The text right after an invitee's name is its join time, and it must start with today's
        // date in LocalDate's yyyy-MM-dd form.
        String today = java.time.LocalDate.now().toString();
        assertTrue("when it joined: " + texts, texts.get(texts.indexOf("invitee1") + 1).startsWith(today));
    }
}
