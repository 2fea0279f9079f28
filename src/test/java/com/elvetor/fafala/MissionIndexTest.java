/*
 * Checks the app mission index's four tabs: experience, additional, not finished and finished. The
 * first pass uses the session from AppDriver.main(), where the additional tab shows its login tip
 * and the not-finished list is empty. The second pass comes after the My tab has been visited and
 * a user is in the session. Local state is then seeded in the installed-apps and download tables,
 * and server state comes from missions applied for and finished as another device. The reopened
 * index must drop the installed and downloading apps from the experience list. Its not-finished
 * list must follow MissionStatusEvents posted on the EventBus, its not-yet-open additional
 * missions must be dimmed, and the finished tab must show the reward.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.bean.db.AppInstalledBean;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.event.MissionStatusEvent;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.dao.AppInstalledDao;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.ui.activity.app.AppMissionIndexActivity;
import com.elvetor.fafala.ui.fragment.app.AppAdditionalMissonFragment;
import com.elvetor.fafala.ui.fragment.app.AppExperienceMissionFragment;
import com.elvetor.fafala.ui.fragment.app.AppFinishedFragment;
import com.elvetor.fafala.ui.fragment.app.AppNotFinishFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The app missions' index (started by its intent): its four lists from the server, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class MissionIndexTest {

    @Test
    public void theFourListsShowTheServersAppsAndTheUsersMissions() throws Exception {
        Activity main = AppDriver.main();
        Activity index = Later.open(main, AppMissionIndexActivity.class);
        RecyclerView experience = Missions.page(index, AppExperienceMissionFragment.class).getView().findViewById(R.id.mission_list);
        Missions.waitForRows(experience);
        // Only the first laid-out row is checked, and it must be the ledger app's; the message
        // states the newest-first order expected.
        assertEquals("the newest first", "记账小助手", Missions.rows(experience).get(0));

        Session.tap(index.findViewById(R.id.additional_mission_radio));
        View additional = Missions.page(index, AppAdditionalMissonFragment.class).getView();
        // With no user in the session the additional tab shows its login tip, and the same text
        // must be among the screen's visible texts.
        assertTrue(Missions.shown(additional.findViewById(R.id.not_login_tips_tv)));
        assertTrue(AppDriver.visibleTexts(index).contains(index.getString(R.string.app_mission_not_login)));
        Session.tap(index.findViewById(R.id.not_finish_mission_radio));
        // The not-finished page gets half a second to load and must then hold zero items.
        AppDriver.settle(500);
        assertEquals(0, ((RecyclerView) Missions.page(index, AppNotFinishFragment.class).getView()
                .findViewById(R.id.app_mission_list)).getAdapter().getItemCount());
        // Closed so that the index is built anew later and reads the seeded state.
        index.finish();

        UserDriver.onTab(main, R.id.nav_my);
        int uid = UserSession.getInstance().getUser().uid;
        // on this device the weather app is installed and the recipes app is being downloaded
        AppInstalledBean installed = new AppInstalledBean();
        // The installed-app row is keyed by user and package, so the same uid goes into the
        // composite id and into the uid field.
        installed.setCompositeId(uid, "com.example.weather");
        installed.setPackageName("com.example.weather");
        installed.setUid(uid);
        new AppInstalledDao().insertAll(Collections.singletonList(installed));
        AppMissionDownloadBean downloading = new AppMissionDownloadBean();
        // The download row ties aid 4 to the recipes package for this user; the experience list
        // later must leave that app out.
        downloading.setAid(4);
        downloading.setUid(uid);
        downloading.setPackageName("com.example.recipes");
        new AppMissionDownloadDao().save(downloading);
        // on another device the user took the ledger and steps apps' missions and finished the ledger's
        PBAppMission ledger = PBAppMission.ADAPTER.decode(Missions.asAnotherDevice((api, u, t, cb) -> api.applyMission(u, t, 1, cb)));
        // Apps 1 and 3 are applied for; only app 1's mission, the ledger's, is finished, after a
        // pause of a little over three seconds.
        Missions.asAnotherDevice((api, u, t, cb) -> api.applyMission(u, t, 3, cb));
        Thread.sleep(3100);
        Missions.asAnotherDevice((api, u, t, cb) -> api.finishMission(u, t, ledger.mid, cb));

        index = Later.open(main, AppMissionIndexActivity.class);
        experience = Missions.page(index, AppExperienceMissionFragment.class).getView().findViewById(R.id.mission_list);
        Missions.waitForRows(experience);
        // Eleven names over two pages: allRows scrolls to the end so the later page loads, and
        // neither the weather nor the recipes app may appear.
        assertEquals("two pages, less the installed and the downloading app",
                Arrays.asList("记账小助手", "步步有礼", "单词天天背", "公交到站提醒", "相册整理", "健身打卡", "快递查询", "读书会", "停车助手",
                        "消消乐大作战", "好运理财"),
                Missions.allRows(experience));

        Session.tap(index.findViewById(R.id.not_finish_mission_radio));
        RecyclerView notFinished = Missions.page(index, AppNotFinishFragment.class).getView().findViewById(R.id.app_mission_list);
        Missions.waitForRows(notFinished);
        // Only the steps app's mission is taken and unfinished; the finished ledger mission is
        // absent.
        assertEquals(Collections.singletonList("步步有礼"), Missions.rows(notFinished));
        // a second mission taken, the list reloaded (status 1), then the first finished (status 3, as its detail posts):
        // the row left opens its own mission
        Missions.asAnotherDevice((api, u, t, cb) -> api.applyMission(u, t, 5, cb));
        // Status 1 with the words package makes the page reload, picking up the mission just
        // applied for app 5, so the count reaches 2.
        EventBus.getDefault().post(new MissionStatusEvent(1, "com.example.words"));
        assertTrue(Later.waitFor(() -> notFinished.getAdapter().getItemCount() == 2));
        // Status 3 for the steps package removes its row, with no condition to poll, so a fixed
        // 300 ms settle comes before the check.
        EventBus.getDefault().post(new MissionStatusEvent(3, "com.example.steps"));
        AppDriver.settle(300);
        assertEquals(Collections.singletonList("单词天天背"), Missions.rows(notFinished));
        // The one remaining row must open a detail showing that same app's name.
        Activity taken = Missions.openRow(notFinished, "单词天天背");
        assertEquals("单词天天背", Missions.text(taken, R.id.app_name_tv));
        taken.finish();

        Session.tap(index.findViewById(R.id.additional_mission_radio));
        RecyclerView additionalList = Missions.page(index, AppAdditionalMissonFragment.class).getView().findViewById(R.id.mission_list);
        Missions.waitForRows(additionalList);
        assertEquals("the ledger's additional mission is open, the steps app's not yet",
                Arrays.asList("记账小助手", "步步有礼"), Missions.rows(additionalList));
        // Row alpha marks which additional missions are open: the ledger's row is fully opaque,
        // the steps app's half transparent.
        assertEquals(1f, additionalList.getChildAt(0).getAlpha(), 0);
        assertEquals(0.5f, additionalList.getChildAt(1).getAlpha(), 0);

        Session.tap(index.findViewById(R.id.finished_mission_radio));
        RecyclerView finished = Missions.page(index, AppFinishedFragment.class).getView().findViewById(R.id.app_mission_list);
        Missions.waitForRows(finished);
        assertEquals(Collections.singletonList("记账小助手"), Missions.rows(finished));
        // The finished row shows its reward with a plus sign and currency unit.
        assertTrue(AppDriver.visibleTexts(index).contains("+2.3元"));

        Missions.installAsSystem("com.example.ledger"); // installed here: its additional detail offers to open it, no download
        Activity detail = Missions.openRow(additionalList, "记账小助手");
        assertTrue(Missions.shown(detail.findViewById(R.id.mission_open_btn)));
        assertFalse(Missions.shown(detail.findViewById(R.id.start_download_btn)));
    }
}
