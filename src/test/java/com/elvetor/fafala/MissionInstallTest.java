/*
 * Follows one experience mission from download to launch. The downloaded APK file must exist when
 * it is handed to the installer, and a second install tap before the system finishes hands over
 * the same file. After the simulated install broadcast, the detail must switch to its open button.
 * The installed-app table must then hold the package for this user, and the APK must be deleted.
 * Opening starts the weather package and leaves an experience-time record for the mission, found
 * through the download table.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.bean.db.AppInstalledBean;
import com.elvetor.fafala.dao.AppInstalledDao;
import com.elvetor.fafala.dao.AppMissionTimeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Install and open: the downloaded APK handed to the installer; the system's package-added broadcast turns install into open. */
@RunWith(RobolectricTestRunner.class)
public class MissionInstallTest {

    @Test
    public void theInstalledAppIsRecordedAndOpens() {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        Activity detail = Missions.openRow(Missions.experienceList(Missions.index(main)), "天气早知道");
        Missions.download(detail);
        Intent install = Missions.installer();
        assertTrue(new File(install.getData().getPath()).isFile());

        // tapped again before the system is done: handed over again
        Session.tap(detail.findViewById(R.id.mission_install_btn));
        // Data URIs are compared, so the second handover must point at the identical APK file.
        assertEquals(install.getData(), Missions.installer().getData());

        Missions.installAsSystem("com.example.weather");
        assertTrue(Later.waitFor(() -> Missions.shown(detail.findViewById(R.id.mission_open_btn))));
        assertFalse(Missions.shown(detail.findViewById(R.id.mission_install_btn)));
        AppInstalledBean installed = new AppInstalledDao().getInstalledApp(uid, "com.example.weather");
        assertNotNull("the receiver records the installed app", installed);
        assertFalse("the APK is deleted once installed", new File(install.getData().getPath()).exists());

        Session.tap(detail.findViewById(R.id.mission_open_btn));
        Intent launch = shadowOf(main.getApplication()).getNextStartedActivity();
        assertNotNull("the app is opened", launch);
        assertEquals("com.example.weather", launch.getComponent().getPackageName());
        // The download row for aid 2 and this user supplies the mission id by which the
        // experience-time record is looked up.
        assertNotNull("its experience time runs from now", new AppMissionTimeDao().find(uid,
                new com.elvetor.fafala.dao.AppMissionDownloadDao().find(2, uid).getMid()));
    }
}
