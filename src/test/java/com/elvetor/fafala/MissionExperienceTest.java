/*
 * Runs one experience mission from download to payment: install the app, open it, let the
 * countdown run, then finish. Opening writes an AppMissionTimeBean whose end time drives both the
 * alarm set when the detail screen pauses and the countdown shown when it resumes. The test fires
 * the alarm's receiver by hand to check the notification, then waits for the finish button. It
 * checks that 1.5 is paid on the server and locally, that the local records are removed, and that
 * the mission is listed as finished. balanceOnServer reads the server balance by uid for the
 * before-and-after comparison.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v7.widget.RecyclerView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.bean.db.AppMissionTimeBean;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.dao.AppMissionTimeDao;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.receiver.AppMissionAlarmReceiver;
import com.elvetor.fafala.ui.fragment.app.AppFinishedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

/** Experience and finish: opening the app starts its countdown (kept, with an alarm); at its end finish is paid by the server. */
@RunWith(RobolectricTestRunner.class)
public class MissionExperienceTest {

    @Test
    public void theExperienceTimeRunsThenTheServerPaysTheMission() throws Exception {
        Activity main = Later.signedIn();
        PBUser before = UserSession.getInstance().getUser();
        int uid = before.uid;
        // The server balance before the mission, so that the payment can be checked as a
        // difference.
        float serverBalance = balanceOnServer(uid);
        Activity detail = Missions.openRow(Missions.experienceList(Missions.index(main)), "记账小助手");
        Missions.download(detail);
        Missions.installer();
        Missions.installAsSystem("com.example.ledger");
        // The open button appears only after the app's package has been installed.
        assertTrue(Later.waitFor(() -> Missions.shown(detail.findViewById(R.id.mission_open_btn))));

        Session.tap(detail.findViewById(R.id.mission_open_btn));
        assertEquals("com.example.ledger", shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // The mission id comes from the download record of mission 1 for this user.
        int mid = new AppMissionDownloadDao().find(1, uid).getMid();
        AppMissionTimeBean kept = new AppMissionTimeDao().find(uid, mid);
        assertNotNull("the experience's end is kept", kept);
        // The time record's id joins the mission id and the uid with an underscore; mid 7 and uid
        // 42 would give 7_42.
        assertEquals(mid + "_" + uid, kept.getId());

        // the person is in the app: the screen pauses and sets an alarm for the experience's end
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // Pausing the screen stands for the person leaving for the opened app.
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must be this one, and its trigger must be the kept end time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("the alarm is set", alarm);
        assertEquals(kept.getEndTime(), alarm.triggerAtTime);
        // The alarm's PendingIntent holds an intent aimed at the mission alarm receiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppMissionAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The receiver is called directly instead of waiting for the alarm; it posts its
        // notification under the mission id.
        new AppMissionAlarmReceiver().onReceive(main.getApplication(), fired);
        Notification notice = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(mid);
        assertEquals(main.getString(R.string.mission_notify_finisi_title), shadowOf(notice).getContentTitle().toString());

        // back on the screen: the countdown, then the finish button
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // Resuming cancels the alarm, so none is left scheduled.
        assertNull("the alarm is cancelled", shadowOf(alarms).getNextScheduledAlarm());
        String countdown = Missions.text(detail, R.id.app_countdown_btn);
        // The countdown text starts at 00:0, a short time, which lets waitLong see it end.
        assertTrue(countdown, countdown != null && countdown.startsWith("体验剩余时间 00:0"));
        assertFalse(Missions.shown(detail.findViewById(R.id.mission_open_btn)));
        // Once the countdown ends, the finish button shows and the countdown button hides.
        assertTrue(Missions.waitLong(() -> Missions.shown(detail.findViewById(R.id.mission_finish_btn))));
        assertFalse(Missions.shown(detail.findViewById(R.id.app_countdown_btn)));

        // Finishing gives the apply-success toast and closes the detail screen.
        assertEquals(main.getString(R.string.mission_apply_success), Later.tapForToast(detail.findViewById(R.id.mission_finish_btn)));
        assertTrue(detail.isFinishing());
        PBUser after = UserSession.getInstance().getUser();
        // The local balance rises by 1.5, and missionIncome is exactly 1.5, so this user had no
        // mission income before.
        assertEquals(before.balance + 1.5f, after.balance, 0.001);
        assertEquals(1.5f, after.missionIncome, 0.001);
        assertEquals("the server paid it", serverBalance + 1.5f, balanceOnServer(uid), 0.001);
        // Both local records, the time and the download, are deleted once the mission is paid.
        assertNull("the experience's record is dropped", new AppMissionTimeDao().find(uid, mid));
        assertNull(new AppMissionDownloadDao().find(1, uid));
        Activity home = HomeIndexTest.hostRefreshed(); // the server's incomes, as a pull on the later home shows them
        // Today's profit and the task profit both show 1.50, with two decimals.
        assertEquals("1.50", HomeIndexTest.text(home, R.id.home_today_profit_tv));
        assertEquals("1.50", HomeIndexTest.text(home, R.id.home_task_profit_tv));

        Activity index = Missions.index(main);
        // The finished radio switches the index to the finished page, whose list is then waited
        // on.
        Session.tap(index.findViewById(R.id.finished_mission_radio));
        RecyclerView finished = Missions.page(index, AppFinishedFragment.class).getView().findViewById(R.id.app_mission_list);
        Missions.waitForRows(finished);
        assertEquals("the mission moves to finished", Collections.singletonList("记账小助手"), Missions.rows(finished));
    }

    private static float balanceOnServer(int uid) throws Exception {
        return ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build())).getBalance();
    }
}
