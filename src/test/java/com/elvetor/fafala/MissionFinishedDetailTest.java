/*
 * Drives a signed-in user through a finished app mission end to end. The mission is applied for
 * and finished on the server as another device would do it. Then the index's finished tab is
 * opened, its row tapped, and the detail checked for the app's texts and a download-again button.
 * Downloading hands an APK to the installer. The simulated system install then swaps the install
 * button for the finish button, and tapping it starts an activity in the ledger package.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.ui.activity.app.AppFinishedDetailActvity;
import com.elvetor.fafala.ui.fragment.app.AppFinishedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A finished mission's detail (tapped on the index's finished list): shown, downloaded again, installed and opened. */
@RunWith(RobolectricTestRunner.class)
public class MissionFinishedDetailTest {

    @Test
    public void showsTheFinishedMissionThenDownloadsAndOpensItAgain() throws Exception {
        Activity main = Later.signedIn();
        // the user did the ledger app's mission on another device
        PBAppMission ledger = PBAppMission.ADAPTER.decode(Missions.asAnotherDevice((api, u, t, cb) -> api.applyMission(u, t, 1, cb)));
        // Pauses a little over three seconds between applying and finishing; the finish request
        // names the mission by the mid decoded from the apply answer.
        Thread.sleep(3100);
        Missions.asAnotherDevice((api, u, t, cb) -> api.finishMission(u, t, ledger.mid, cb));

        Activity index = Missions.index(main);
        Session.tap(index.findViewById(R.id.finished_mission_radio));
        RecyclerView finished = Missions.page(index, AppFinishedFragment.class).getView().findViewById(R.id.app_mission_list);
        // Rows arrive from the server asynchronously, so the list is waited on before a row is
        // looked up by name.
        Missions.waitForRows(finished);
        Activity detail = Missions.openRow(finished, "记账小助手");
        assertTrue(detail instanceof AppFinishedDetailActvity);
        // The detail must show all these strings, among them the download-again label read from
        // resources; the whole list is the failure message.
        List<String> texts = AppDriver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("记账小助手", "三秒记一笔，月底不再糊涂", "2.3",
                "安装后打开应用", "请勿在体验结束前卸载应用", main.getString(R.string.app_mission_download_again))));

        Missions.download(detail);
        assertTrue(Missions.installer().getData().getPath().endsWith(".apk"));
        // Right after the download only the install step is offered; the finish button stays
        // hidden until the package-added broadcast is handled.
        assertFalse(Missions.shown(detail.findViewById(R.id.mission_finish_btn)));
        Missions.installAsSystem("com.example.ledger");
        // The broadcast is delivered inside installAsSystem, but the screen is polled until the
        // finish button shows rather than checked once.
        assertTrue(Later.waitFor(() -> Missions.shown(detail.findViewById(R.id.mission_finish_btn))));
        assertFalse(Missions.shown(detail.findViewById(R.id.mission_install_btn)));

        // The tap must start an activity in the installed package, the launcher activity
        // installAsSystem registered for it.
        Session.tap(detail.findViewById(R.id.mission_finish_btn));
        assertEquals("opened", "com.example.ledger",
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }
}
