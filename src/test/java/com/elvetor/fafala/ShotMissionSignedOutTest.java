/*
 * Checks the screenshot mission screens with no one signed in, using ShotMissionTest's helpers to
 * open the list and a mission's detail. The list's header button and the detail's apply button
 * both lead to the login screen, while the detail's left link opens the mission's page in a
 * browser. Once missions 201 to 203 are withdrawn on the server, a newly opened list shows its
 * empty message.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvetor.fafala.server.AppServer;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.activity.shot.ShotMissionMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screenshot missions signed out: a mission's detail shows, applying and the finished list open the login; with no mission on offer the list says so. */
@RunWith(RobolectricTestRunner.class)
public class ShotMissionSignedOutTest {

    @Test
    public void signedOutTheLoginOpensAndAnEmptyListSaysSo() throws Exception {
        Activity home = AppDriver.main();
        Activity main = ShotMissionTest.list(home);

        Session.tap(main.findViewById(R.id.action_head_right_btn));
        assertTrue(AppDriver.next(5000) instanceof LoginActivity);

        Activity detail = ShotMissionTest.detail(main, 1);
        assertTrue(AppDriver.visibleTexts(detail).contains("注册“好学”并完善资料"));
        assertEquals(main.getString(R.string.shot_mission_detail_upload), ShotMissionTest.text(detail, R.id.right));
        // Applying needs an account, so this tap opens the login screen.
        Session.tap(detail.findViewById(R.id.right));
        assertTrue(AppDriver.next(5000) instanceof LoginActivity);

        // Its link opens the mission's page in the browser.
        Session.tap(detail.findViewById(R.id.left));
        // The browser intent is read from the app's queue of started activities rather than waited
        // for.
        Intent browse = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(System.getProperty("fafala.server") + "/shot/page/202.html", browse.getDataString());

        AppServer.withdrawShotMission(201);
        AppServer.withdrawShotMission(202);
        AppServer.withdrawShotMission(203);
        // A new list screen is opened so that its list loads after the withdrawals.
        Activity empty = Later.open(home, ShotMissionMainActivity.class);
        TextView message = empty.findViewById(R.id.message);
        String text = main.getString(R.string.shot_mission_list_empty);
        // The empty message is checked in a wait loop, since it is set only after the list loads.
        assertTrue(Later.waitFor(() -> text.equals(message.getText().toString())));
        assertTrue(AppDriver.visibleTexts(empty).contains(text));
    }
}
