/*
 * show builds RecordDialog with the award from RewardsDriver in its arguments, shows it through
 * the support fragment manager, and waits until the join status text is filled in, because the
 * record arrives from the server later. One test covers the signed-out text, then a joined award
 * with its multiple, time and prize after UserDriver.onTab on the My tab, and finally an award
 * without a record.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.ui.control.award.RecordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The big-award record dialog (a banner of the award shows it): the user's record from the server, or why there is none. */
@RunWith(RobolectricTestRunner.class)
public class BigAwardRecordTest {

    /** Shows the dialog for the award on the screen, as a banner does, and waits for what it says. */
    static RecordDialog show(Activity host, int award) {
        RecordDialog dialog = new RecordDialog();
        Bundle args = new Bundle();
        args.putSerializable(RecordDialog.AWARD_INFO_KEY, RewardsDriver.award(award));
        dialog.setArguments(args);
        dialog.show(((FragmentActivity) host).getSupportFragmentManager(), "record");
        // Runs the looper so the dialog's views are made and its request starts before the wait.
        AppDriver.settle(300);
        // The result of waitFor is not checked here; the assertions that follow fail if the text
        // never came.
        Later.waitFor(() -> text(dialog, R.id.join_status).length() > 0);
        return dialog;
    }

    static String text(RecordDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutThenJoinedThenNotJoined() {
        Activity main = AppDriver.main();
        RecordDialog dialog = show(main, 1);
        assertEquals(main.getString(R.string.record_dialog_text9), text(dialog, R.id.join_status));
        assertEquals("第1期大奖", text(dialog, R.id.start_date));
        assertEquals("进行中", text(dialog, R.id.status));
        // While signed out the date table stays hidden; it shows only for a joined award.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.date_table).getVisibility());
        Session.tap(dialog.getView().findViewById(R.id.close));
        // Dismissal may still be pending, so either removing or already detached counts as closed.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());

        UserDriver.onTab(main, R.id.nav_my);
        dialog = show(main, 1);
        assertEquals(main.getString(R.string.record_join_title), text(dialog, R.id.join_status));
        assertEquals("3倍", text(dialog, R.id.multiple));
        assertEquals("2024-06-10 09:12", text(dialog, R.id.join_time));
        assertEquals("12.60元", text(dialog, R.id.award));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.date_table).getVisibility());
        Session.tap(dialog.getView().findViewById(R.id.close));

        // Award 2 has no record for this user, so the not-joined title shows and the table stays
        // hidden.
        dialog = show(main, 2);
        assertEquals(main.getString(R.string.record_no_join_title), text(dialog, R.id.join_status));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.date_table).getVisibility());
    }
}
