package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.data.protobuf.app.PBAppMission;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBaseList;
import com.elvetor.fafala.server.AppServer;
import com.elvetor.fafala.ui.activity.app.AppImgUploadActivity;
import com.elvetor.fafala.ui.activity.app.AppMissionIndexActivity;
import com.elvetor.fafala.ui.activity.app.AppUploadFinishDetailActivity;
import com.elvetor.fafala.ui.activity.app.AppUploadSsMissionDetailActivity;
import com.elvetor.fafala.ui.activity.app.AppUploadSsNotFinishDetailActivity;
import com.elvetor.fafala.ui.fragment.app.AppFinishedFragment;
import com.elvetor.fafala.ui.fragment.app.AppNotFinishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The upload missions (app types 2 and 3) for the user signed in on the app's login: from the app's detail (tapped on
 * the index) the mission is requested, then its answers and screenshots (picked, zipped, sent) are uploaded; the
 * server keeps them for review; a rejection shows its reason and the screenshots can be replaced and sent again; an
 * accepted mission is paid and locked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadMissionTest {

    static final String GAME = "消消乐大作战";
    static final int GAME_AID = 12;
    static final String FINANCE = "好运理财";

    /** The app's detail, tapped on the index's experience list (loaded to its end). */
    static Activity detail(Activity main, String name) {
        Activity index = Missions.index(main);
        RecyclerView list = Missions.experienceList(index);
        Missions.allRows(list);
        return Missions.openRow(list, name);
    }

    /** The mission's detail, tapped on the index's list of the tab (not finished or finished). */
    static Activity fromList(Activity main, int tab, Class<? extends android.support.v4.app.Fragment> page, String name) {
        Activity index = Later.open(main, AppMissionIndexActivity.class);
        Session.tap(index.findViewById(tab));
        RecyclerView list = Missions.page(index, page).getView().findViewById(R.id.app_mission_list);
        Missions.waitForRows(list);
        return Missions.openRow(list, name);
    }

    /** Taps the detail's upload button: the upload screen it opens. */
    static Activity upload(Activity detail) {
        Session.tap(detail.findViewById(R.id.upload_mission_btn));
        Activity upload = AppDriver.next(5000);
        assertTrue(upload instanceof AppImgUploadActivity);
        return upload;
    }

    /** Taps the grid's picture: the gallery is asked and answers with a picture of the colour. */
    static void pick(Activity upload, int cell, int color) {
        GridView grid = upload.findViewById(R.id.updaload_img_grid);
        Session.tap(grid.getChildAt(cell));
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        shadowOf(upload.getApplication()).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        AppDriver.settle(300);
    }

    static EditText answer(Activity upload, int row) {
        ListView answers = upload.findViewById(R.id.updaload_answser_list);
        return answers.getChildAt(row).findViewById(R.id.answer_et);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Submits the upload screen's answers and pictures; once sent, its result goes back to the detail. */
    static void send(Activity detail, Activity upload) {
        ShadowToast.reset();
        Session.tap(upload.findViewById(R.id.app_data_commit_btn));
        assertTrue("sent", Later.waitFor(upload::isFinishing));
        Session.returnResult(detail, upload);
    }

    /** The user's mission on the app as the server keeps it (asked as another device of the user's would). */
    static PBAppMission kept(String name) throws Exception {
        for (int type : new int[]{1, 2}) {
            PBAndroidAppMissionBaseList list = PBAndroidAppMissionBaseList.ADAPTER.decode(
                    Missions.asAnotherDevice((api, u, t, cb) -> api.getMissionList(u, t, type, cb)));
            for (com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionBase m : list.missionBase) {
                if (m.base.name.equals(name)) {
                    return PBAndroidAppMissionDetail.ADAPTER.decode(Missions.asAnotherDevice(
                            (api, u, t, cb) -> api.getMissionDetail(u, t, m.mission.mid, cb))).mission;
                }
            }
        }
        return null;
    }

    static byte[] image(PBAppMission mission, int n) throws Exception {
        return ShotMissionTest.download(mission.imageAnswer.get(n).split("_\\|\\|_")[1]);
    }

    @Test
    public void requestUploadReviewRejectSendAgainAndAccept() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        Activity detail = detail(main, GAME);
        assertTrue(detail instanceof AppUploadSsMissionDetailActivity);
        assertTrue(AppDriver.visibleTexts(detail).containsAll(Arrays.asList(GAME, "下载试玩，截图领奖", "2.0", "审核通过后奖励到账")));

        // Not requested yet: nothing to upload. The download tap requests the mission, then downloads.
        assertEquals(main.getString(R.string.mission_first_to_request), Later.tapForToast(detail.findViewById(R.id.upload_mission_btn)));
        Missions.download(detail);
        Missions.installer();
        assertEquals(2, (int) kept(GAME).status);

        // Each missing answer and picture shows its toast; nothing is sent.
        Activity upload = upload(detail);
        assertTrue(AppDriver.visibleTexts(upload).containsAll(Arrays.asList("你的游戏昵称", "通过的关卡数", "游戏首页", "通关页")));
        String toast = Later.tapForToast(upload.findViewById(R.id.app_data_commit_btn));
        assertTrue(toast, toast.matches("“(你的游戏昵称|通过的关卡数)”还没有回答"));
        answer(upload, 0).setText("小明");
        assertEquals(main.getString(R.string.mission_upload_answer_item_empty, "通过的关卡数"),
                Later.tapForToast(upload.findViewById(R.id.app_data_commit_btn)));
        answer(upload, 1).setText("3");
        assertEquals(main.getString(R.string.mission_upload_img_not_found, 1), Later.tapForToast(upload.findViewById(R.id.app_data_commit_btn)));
        pick(upload, 0, Color.BLUE);
        assertEquals(main.getString(R.string.mission_upload_img_not_found, 2), Later.tapForToast(upload.findViewById(R.id.app_data_commit_btn)));
        assertFalse(upload.isFinishing());
        assertEquals(2, (int) kept(GAME).status);

        // Sent: the server keeps the answers and the pictures it unzipped; the mission waits for review.
        pick(upload, 1, Color.RED);
        send(detail, upload);
        assertEquals(main.getString(R.string.mission_ss_upload_success), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        File zip = new File(main.getExternalCacheDir(), "app_mission_upload_data.zip");
        assertTrue("the zip sent is removed", Later.waitFor(() -> !zip.exists()));
        PBAppMission mission = kept(GAME);
        assertEquals(21, (int) mission.status);
        assertTrue(mission.stringAnswer.containsAll(Arrays.asList("你的游戏昵称_||_小明", "通过的关卡数_||_3")));
        byte[] first = image(mission, 0);
        assertEquals((byte) 0xFF, first[0]);
        assertEquals((byte) 0xD8, first[1]);
        assertEquals((byte) 0xD8, image(mission, 1)[1]);

        // Reviewing: the not finished list's detail says so, and the upload screen sends nothing.
        detail = fromList(main, R.id.not_finish_mission_radio, AppNotFinishFragment.class, GAME);
        assertTrue(detail instanceof AppUploadSsNotFinishDetailActivity);
        assertEquals(main.getString(R.string.mission_upload_examining_btn_txt), text(detail, R.id.upload_mission_btn));
        upload = upload(detail);
        assertEquals(main.getString(R.string.app_img_upload_status_reviewing), text(upload, R.id.refuse_tv));
        assertFalse(upload.findViewById(R.id.app_data_commit_btn).isEnabled());
        upload.finish();
        detail.finish();

        // Rejected: the reason shows; a picture replaced, the mission is sent again (the other picture as kept).
        assertTrue(AppServer.reviewAppMission(uid, GAME_AID, false, "通关页截图不完整"));
        detail = fromList(main, R.id.not_finish_mission_radio, AppNotFinishFragment.class, GAME);
        assertEquals(main.getString(R.string.mission_upload_reject_btn_txt), text(detail, R.id.upload_mission_btn));
        upload = upload(detail);
        assertEquals("通关页截图不完整", text(upload, R.id.refuse_reason));
        assertTrue(Missions.shown(upload.findViewById(R.id.refuse_reason)));
        assertTrue(upload.findViewById(R.id.app_data_commit_btn).isEnabled());
        assertEquals("小明", answer(upload, 0).getText().toString());
        byte[] second = image(kept(GAME), 1);
        pick(upload, 1, Color.GREEN);
        send(detail, upload);
        assertEquals(main.getString(R.string.mission_ss_upload_success), ShadowToast.getTextOfLatestToast());
        Activity again = detail;
        assertTrue(Later.waitFor(() -> text(again, R.id.upload_mission_btn).equals(main.getString(R.string.mission_upload_examining_btn_txt))));
        mission = kept(GAME);
        assertEquals(21, (int) mission.status);
        assertEquals("", mission.message);
        assertFalse("the replaced picture", Arrays.equals(second, image(mission, 1)));
        assertTrue("the other one, sent again", image(mission, 0).length > 100);

        // Accepted: paid to the balance; the finished list's detail shows it done, and its upload screen is locked.
        float before = ShotMissionTest.balance(uid);
        assertTrue(AppServer.reviewAppMission(uid, GAME_AID, true, ""));
        assertEquals(before + 2.0f, ShotMissionTest.balance(uid), 0.001f);
        assertEquals(1, (int) kept(GAME).status);
        detail = fromList(main, R.id.finished_mission_radio, AppFinishedFragment.class, GAME);
        assertTrue(detail instanceof AppUploadFinishDetailActivity);
        assertEquals(main.getString(R.string.mission_apply_success), text(detail, R.id.upload_mission_btn));
        upload = upload(detail);
        assertEquals(main.getString(R.string.app_img_upload_status_finished), text(upload, R.id.refuse_tv));
        assertFalse(upload.findViewById(R.id.app_data_commit_btn).isEnabled());
        assertFalse(answer(upload, 0).isEnabled());
        while (shadowOf(upload).getNextStartedActivityForResult() != null) { } // the screens started before
        Session.tap(((GridView) upload.findViewById(R.id.updaload_img_grid)).getChildAt(0));
        assertNull("no picture can be picked", shadowOf(upload).getNextStartedActivityForResult());
    }

    @Test
    public void aSignUpMissionOpensItsPageThenTakesItsUpload() throws Exception {
        Activity main = Later.signedIn();
        Activity detail = detail(main, FINANCE);
        assertEquals(main.getString(R.string.mission_upload_register_btn_txt), text(detail, R.id.mission_open_btn));
        assertFalse(Missions.shown(detail.findViewById(R.id.start_download_btn)));

        // The first tap requests the mission and opens the sign-up page.
        Session.tap(detail.findViewById(R.id.mission_open_btn));
        assertTrue(Later.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null));
        Intent page = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("/apk/13.html"));
        assertEquals(2, (int) kept(FINANCE).status);

        Activity upload = upload(detail);
        answer(upload, 0).setText("13800000000");
        pick(upload, 0, Color.YELLOW);
        send(detail, upload);
        assertEquals(main.getString(R.string.mission_ss_upload_success), ShadowToast.getTextOfLatestToast());
        PBAppMission mission = kept(FINANCE);
        assertEquals(21, (int) mission.status);
        assertEquals(Arrays.asList("注册的手机号_||_13800000000"), mission.stringAnswer);
        assertTrue(image(mission, 0).length > 100);
    }
}
