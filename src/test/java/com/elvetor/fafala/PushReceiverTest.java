/*
 * Tests how the app's push receiver handles a notification tap: which screen it starts and with
 * which extras, depending on the JSON in the custom content. tapNotification sends the broadcast
 * that the push library's receiver listens for and returns the activity started. It clears earlier
 * starts first, so a null result means this tap started nothing. The page-showing flags in
 * AppContext are shared static state, which the second test sets and resets between taps.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.receiver.PushBroadcastReceiver;
import com.elvetor.fafala.ui.activity.MainActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notification tapped, as the push service tells the app (its broadcast to the manifest's receiver). */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /** Delivers the tap of a notification whose custom content is the JSON given; returns the screen started, if any. */
    static Intent tapNotification(String customContent) {
        // Clearing the queue of started activities makes the returned intent belong to this tap
        // alone.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "发发啦")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // Gives the receiver time to run before the started activity is read.
        AppDriver.settle(50);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedNotificationOpensMainWithTheExtrasOfItsType() {
        AppDriver.main();

        Intent followers = tapNotification("{\"type\":\"NotifyFollowers\"}");
        assertEquals(MainActivity.class.getName(), followers.getComponent().getClassName());
        // Main is started from a receiver rather than from an activity, so the intent carries the
        // new-task flag.
        assertTrue((followers.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A follower notice adds no extras at all.
        assertNull(followers.getExtras());

        Intent envelopes = tapNotification("{\"type\":\"HongbaoRemind\"}");
        assertEquals(MainActivity.class.getName(), envelopes.getComponent().getClassName());
        assertTrue(envelopes.getBooleanExtra(PushBroadcastReceiver.EXTRA_OPEN_ENVELOPES, false));

        Intent cash = tapNotification("{\"type\":\"CashSuccess\"}");
        assertEquals(MainActivity.class.getName(), cash.getComponent().getClassName());
        assertTrue(cash.getBooleanExtra(PushBroadcastReceiver.EXTRA_OPEN_CASH_RECORD, false));
        // Each type sets only its own extra, so a cash notice does not also open the envelopes.
        assertFalse(cash.hasExtra(PushBroadcastReceiver.EXTRA_OPEN_ENVELOPES));

        // With no type but an aid and a url, the tap opens Main carrying both as the article to
        // show.
        Intent article = tapNotification("{\"aid\":1001,\"url\":\"http://127.0.0.1/article/1001.html\"}");
        assertEquals(MainActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1001, article.getIntExtra(PushBroadcastReceiver.EXTRA_AID, 0));
        assertEquals("http://127.0.0.1/article/1001.html", article.getStringExtra(PushBroadcastReceiver.EXTRA_URL));
    }

    @Test
    public void aPageAlreadyShowingIsLeftAlone() {
        AppDriver.main();
        AppContext.envelopesPageShowing = true;
        // While the envelopes page is showing, its reminder starts nothing.
        assertNull(tapNotification("{\"type\":\"HongbaoRemind\"}"));
        AppContext.envelopesPageShowing = false;
        AppContext.cashRecordPageShowing = true;
        assertNull(tapNotification("{\"type\":\"CashSuccess\"}"));
        // The cash flag blocks only cash taps: with the envelopes flag reset, an envelope reminder
        // opens Main again.
        assertTrue(tapNotification("{\"type\":\"HongbaoRemind\"}").getBooleanExtra(PushBroadcastReceiver.EXTRA_OPEN_ENVELOPES, false));
    }
}
