/*
 * Tests UpdateDialogActivity, which is started with an encoded PBUpdateInfo and a flag saying
 * whether the update is forced. In the first test, tapping OK shows a toast, finishes the dialog
 * and enqueues one DownloadManager request whose id lands in DownloadReceiver.apkDownloadIds. A
 * simulated completion broadcast for that id then starts an ACTION_VIEW install of the APK and
 * empties the id list. The second test checks the forced dialog: back does nothing, and cancel
 * sends MainActivity an exit flag. An optional update's close button just finishes the dialog.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elvetor.fafala.data.protobuf.update.PBUpdateInfo;
import com.elvetor.fafala.receiver.DownloadReceiver;
import com.elvetor.fafala.ui.activity.MainActivity;
import com.elvetor.fafala.ui.activity.dialog.UpdateDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The update dialog: the update it is handed, its download by the system's DownloadManager, then the APK's install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * The fixed update both tests hand the dialog; its URL's file name is what the install
     * intent's data must end with.
     */
    static final PBUpdateInfo UPDATE = new PBUpdateInfo.Builder().verName("8.1.0").instru("修复了已知问题")
            .downloadUrl("http://127.0.0.1/apk/fafala-8.1.0.apk").build();

    /**
     * must becomes UPDATE_MUST_KEY: true opens the forced dialog, false the optional one.
     */
    static Activity open(Activity from, boolean must) {
        return AppDriver.start(new Intent(from, UpdateDialogActivity.class)
                .putExtra(UpdateDialogActivity.UPDATE_INFO_KEY, UPDATE.encode())
                .putExtra(UpdateDialogActivity.UPDATE_MUST_KEY, must));
    }

    @Test
    public void okDownloadsTheUpdateAndItsCompletionStartsTheInstall() {
        Activity main = AppDriver.main();
        Application app = RuntimeEnvironment.getApplication();
        Activity dialog = open(main, false);
        String text = ((TextView) dialog.findViewById(R.id.update_content)).getText().toString();
        assertTrue(text, text.contains("新版本：8.1.0"));
        assertTrue(text, text.contains("修复了已知问题"));

        // Reset first so the latest toast read is the one this tap shows.
        ShadowToast.reset();
        Session.tap(dialog.findViewById(R.id.update_ok));
        assertEquals(main.getString(R.string.start_update), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(1, shadow.getRequestCount());
        // The id recorded by the app links the enqueued request to the completion broadcast sent
        // below with the same id.
        long id = DownloadReceiver.apkDownloadIds.get(0);
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals(UPDATE.downloadUrl, shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());

        // the system finishes the download and tells the app
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(app).clearNextStartedActivities();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppDriver.settle(100);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("fafala-8.1.0.apk"));
        // Starting the install also drops the finished id from the list.
        assertTrue(DownloadReceiver.apkDownloadIds.isEmpty());
    }

    @Test
    public void aForcedUpdatesCancelSendsMainItsExit() {
        Activity main = AppDriver.main();
        Application app = RuntimeEnvironment.getApplication();

        Activity dialog = open(main, true);
        // The back key is fed straight to onKeyDown, and a forced dialog stays open.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("back is blocked", dialog.isFinishing());
        shadowOf(app).clearNextStartedActivities();
        Session.tap(dialog.findViewById(R.id.update_cancel));
        // Cancel on a forced update starts MainActivity with the extra "exit" set to true.
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("exit", false));
        assertTrue(dialog.isFinishing());

        dialog = open(main, false);
        shadowOf(app).clearNextStartedActivities();
        // The optional dialog closes through R.id.close, a different button from the forced
        // dialog's update_cancel.
        Session.tap(dialog.findViewById(R.id.close));
        assertNull("a free update's cancel just closes", shadowOf(app).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
    }
}
