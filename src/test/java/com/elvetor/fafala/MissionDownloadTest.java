/*
 * Walks one app mission from the index's experience list through each branch of the download
 * button: no network, no storage, the mobile-network confirmation, progress, pause and resume, and
 * the finished APK handed to the installer. The test restores the network and storage state it
 * changes between branches. taken reads the server through another device to show that nothing is
 * applied before the real start. The DAO record for mission 3 and the file on disk are compared to
 * check that paused bytes are kept and that the finished size is 196608 bytes.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBaseList;
import com.elvetor.fafala.dao.AppMissionDownloadDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Apply and download: from an app's detail (tapped on the index), the mission taken on the server, the APK downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MissionDownloadTest {

    @Test
    public void appliesThenDownloadsWithProgressPauseAndResume() throws Exception {
        Activity main = Later.signedIn();
        Activity index = Missions.index(main);
        Activity detail = Missions.openRow(Missions.experienceList(index), "步步有礼");
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.visibleTexts(detail).containsAll(java.util.Arrays.asList("步步有礼", "走路也能攒积分", "3.0",
                "申请任务并下载安装", "需要使用新注册的账号")));

        // no network: its toast, nothing asked of the server
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back after this check.
        android.net.NetworkInfo mobile = network.getActiveNetworkInfo();
        // A null active network stands for no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(main.getString(R.string.net_unable_connect), Later.tapForToast(detail.findViewById(R.id.start_download_btn)));
        shadowOf(network).setActiveNetworkInfo(mobile);
        // No mission is taken on the server, so the no-network refusal comes before any request.
        assertTrue(taken().isEmpty());

        // no storage: its toast
        File downloads = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Replacing the downloads directory with a plain file, together with the removed storage
        // state, makes the storage check fail; both the delete and the create must succeed.
        assertTrue(downloads.delete() && downloads.createNewFile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // A fresh detail screen is opened for the storage branch and finished after it.
        detail.finish();
        Activity noStorage = Missions.openRow(Missions.experienceList(index), "步步有礼");
        assertEquals(main.getString(R.string.storage_not_avilable_tips), Later.tapForToast(noStorage.findViewById(R.id.start_download_btn)));
        noStorage.finish();
        // The plain file is turned back into a directory and storage marked mounted before the
        // real download.
        assertTrue(downloads.delete() && downloads.mkdirs());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(taken().isEmpty());

        // apply (on a mobile network the download is confirmed first), then the download shows its progress
        detail = Missions.openRow(Missions.experienceList(index), "步步有礼");
        Session.tap(detail.findViewById(R.id.start_download_btn));
        Missions.confirm();
        // An effectively final copy for the lambdas, since detail itself was reassigned.
        Activity screen = detail;
        // Waits until the progress text has moved past 0%, so that some bytes have arrived.
        assertTrue(Later.waitFor(() -> Missions.text(screen, R.id.downloading_progress_tv) != null
                && !Missions.text(screen, R.id.downloading_progress_tv).equals(screen.getString(R.string.mission_downloading_txt, "0%"))));
        assertEquals("a second device's mission list shows it taken", java.util.Collections.singletonList("步步有礼"), taken());

        // pause: the bytes so far are kept; continue goes on from there
        Session.tap(detail.findViewById(R.id.downloading_btn));
        // After the pause tap, the pause progress text appears.
        assertTrue(Later.waitFor(() -> Missions.text(screen, R.id.pause_progress_tv) != null));
        AppDriver.settle(300);
        // The continue button's text carries the percentage kept at the pause.
        String paused = Missions.text(detail, R.id.pause_progress_tv);
        int uid = UserSession.getInstance().getUser().uid;
        // The download record is looked up by mission 3 and the user's uid.
        AppMissionDownloadBean kept = new AppMissionDownloadDao().find(3, uid);
        // The message joins the text with the record's sizes and path, so a failure shows all of
        // them; the text must be 继续下载 with a percentage below 100%.
        assertTrue(paused + kept.getDownloadSize() + "/" + kept.getAppSize() + " " + kept.getSavePath(), paused.startsWith("继续下载 ") && !paused.equals("继续下载 100%"));
        // The kept size lies strictly between 0 and the full 196608 bytes and equals the partial
        // file's length, so the resume can start from there.
        assertTrue(kept.getDownloadSize() > 0 && kept.getDownloadSize() < 196608);
        assertEquals(kept.getDownloadSize(), new File(kept.getSavePath()).length());
        // After another 500 ms, an unchanged size shows that the transfer really stopped.
        AppDriver.settle(500);
        assertEquals("nothing more comes while paused", kept.getDownloadSize(), new AppMissionDownloadDao().find(3, uid).getDownloadSize());

        // Continue is confirmed the same way as the first start.
        Session.tap(detail.findViewById(R.id.download_pause_btn));
        Missions.confirm();
        // The rest of the download can take longer than the usual wait, hence waitLong.
        assertTrue(Missions.waitLong(() -> Missions.shown(screen.findViewById(R.id.mission_install_btn))));
        AppMissionDownloadBean done = new AppMissionDownloadDao().find(3, uid);
        // The full 196608 bytes are recorded and also on disk.
        assertEquals(196608, done.getDownloadSize());
        File apk = new File(done.getSavePath());
        assertTrue(apk.getName(), apk.getName().endsWith(".apk"));
        assertEquals(196608, apk.length());
        assertFalse(Missions.shown(detail.findViewById(R.id.downloading_btn)));
        // The finished download starts an ACTION_VIEW intent for the APK's path, which is the
        // installer hand-off.
        android.content.Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("handed to the installer", android.content.Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    /** The apps of the user's missions not finished, as another device of the user's gets them from the server. */
    private static List<String> taken() throws Exception {
        // The raw reply, fetched as another device would fetch it, is decoded as a mission list,
        // and only each app's name is kept.
        PBAndroidAppMissionBaseList list = PBAndroidAppMissionBaseList.ADAPTER.decode(
                Missions.asAnotherDevice((api, u, t, cb) -> api.getMissionList(u, t, 2, cb)));
        List<String> names = new ArrayList<>();
        for (PBAndroidAppMissionBase m : list.missionBase) names.add(m.base.name);
        return names;
    }
}
