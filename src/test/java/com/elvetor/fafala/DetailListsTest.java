/*
 * Drives the My tab's invite and share detail screens end to end against the configured server.
 * Two invitees are seeded and an article URL carrying the user's uid is fetched twelve times. The
 * invite list is then opened, its rows checked, a third invitee added and a pull to refresh run.
 * After going back, the share list is opened and expected to hold only one page of ten rows, even
 * though twelve reads were made.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/** Invite and share detail from the My tab: the server's invitees (again after a pull to refresh) and a page of share earnings. */
@RunWith(RobolectricTestRunner.class)
public class DetailListsTest {

    /**
     * Builds a fresh row through the adapter instead of reading an on-screen child, so rows
     * outside the laid-out area can still be read; position 0 is the header, so the first data row
     * is position 1.
     */
    private static String cell(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheInviteesAndAPageOfShareEarnings() throws Exception {
        Activity main = UserDriver.mainOnTab(R.id.nav_my);
        UserDriver.earnOnServer(2);
        // Twelve reads of an article through the user's share link.
        for (int i = 0; i < 12; i++) {
            // The uid query parameter ties each read to this user's share link. Each body is
            // drained so the request is fully served before the loop moves on.
            try (InputStream in = new URL(System.getProperty("fafala.server") + "/article/101.html?uid="
                    + ShareManager.getInstance().userLogin.getUid()).openStream()) {
                in.readAllBytes();
            }
        }

        main.findViewById(R.id.my_award_invite_earning_detail_btn).performClick();
        // next waits up to 5000 ms for the screen the click starts; settle then gives the list's
        // request 1500 ms before rows are counted.
        Activity invites = AppDriver.next(5000);
        AppDriver.settle(1500);
        ListView list = invites.findViewById(R.id.detail_invite_list_view);
        PullRefleshLayout refresh = invites.findViewById(R.id.detail_invite_reflesh_layout);
        assertEquals(3, list.getCount()); // the header and two invitees
        assertEquals("invitee0", cell(list, 1, R.id.item_detail_invite_friend_tv));
        assertEquals("2.00", cell(list, 1, R.id.item_detail_invite_invite_tv));
        UserDriver.earnOnServer(1);
        // autoRefresh starts a refresh without a gesture. After settling, the spinner must be off
        // and the third invitee appended at position 3.
        refresh.autoRefresh();
        AppDriver.settle(1500);
        assertFalse(refresh.isRefreshing());
        assertEquals(4, list.getCount());
        assertEquals("invitee2", cell(list, 3, R.id.item_detail_invite_friend_tv));
        // Going back returns to the same main activity, whose share button is clicked next.
        invites.findViewById(R.id.action_head_back_btn).performClick();
        AppDriver.settle(100);

        main.findViewById(R.id.my_award_share_earning_detail_btn).performClick();
        Activity shares = AppDriver.next(5000);
        AppDriver.settle(1500);
        list = shares.findViewById(R.id.detail_share_list_view);
        // Twelve reads were made but only ten rows plus the header show, so the list loads a page
        // at a time.
        assertEquals(11, list.getCount()); // the header and a page of ten
        assertEquals("夏天喝水的五个好习惯", cell(list, 1, R.id.item_detail_share_way_tv));
        assertEquals("0.10", cell(list, 1, R.id.item_detail_share_award_tv));
    }
}
