/*
 * Drives the screenshot-mission screens end to end against the app's server. The static helpers
 * open the list, tap a row into its detail, read a TextView, fill an answer, answer the gallery
 * with a one-colour picture and read the server's balance, and StartApp reuses list and detail.
 * Each step takes the Activity the previous step returned, and all of them share the signed-in
 * session that Later.signedIn sets up. The first test takes one user from applying through upload,
 * rejection, a second upload and acceptance. The second test signs the same user in again, so the
 * upload screen's token is refused.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionUserInfo;
import com.elvetor.fafala.server.AppServer;
import com.elvetor.fafala.ui.activity.app.AppImgUploadBrowserActivity;
import com.elvetor.fafala.ui.activity.shot.ShotMissionDetailActivity;
import com.elvetor.fafala.ui.activity.shot.ShotMissionFinishedActivity;
import com.elvetor.fafala.ui.activity.shot.ShotMissionMainActivity;
import com.elvetor.fafala.ui.activity.shot.ShotMissionUploadActivity;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * The screenshot missions for the user signed in on the app's login: the list from the server, a mission's detail,
 * applying, uploading its screenshots (picked, zipped, sent) and answers, the review (rejected, sent again, accepted)
 * and the finished list; a long press on an uploaded screenshot shows it whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotMissionTest {

    /**
     * Title of the first row's mission. It is looked for on the list, the detail and the finished
     * list, so each check confirms that the screen shows that same mission.
     */
    static final String FOLLOW = "关注公众号“发发啦”";

    /** The list screen, once its rows are shown. */
    static Activity list(Activity from) {
        // The rows come from the server after the screen opens. Waiting for a first child keeps a
        // caller from tapping a row that is not there yet.
        Activity main = Later.open(from, ShotMissionMainActivity.class);
        RecyclerView list = main.findViewById(R.id.mission_list);
        assertTrue("the list", Later.waitFor(() -> list.getChildCount() > 0));
        return main;
    }

    /** Taps the list's row and returns the detail screen it opens. */
    static Activity detail(Activity main, int row) {
        RecyclerView list = main.findViewById(R.id.mission_list);
        // RecyclerView children are only the rows laid out, so row must be a visible position.
        // Past them getChildAt returns null and the click throws NullPointerException.
        list.getChildAt(row).performClick();
        return AppDriver.next(5000);
    }

    /**
     * The cast is unchecked, so id must name a TextView or a subclass of it; any other view throws
     * ClassCastException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a picture for the grid's cell: the gallery is asked, and answers with a picture. */
    static void pick(Activity upload, int cell, int color) throws Exception {
        GridView grid = upload.findViewById(R.id.image_grid);
        // The item click makes the screen ask the gallery for a picture. The request is checked on
        // the screen's for-result queue and then on the application's started-activity queue. Each
        // get removes the entry it returns, so later reads see only newer intents.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals(Intent.ACTION_PICK, shadowOf(upload.getApplication()).getNextStartedActivity().getAction());
        // The picture comes back in the answer itself (as a camera's does): Robolectric's native pictures cannot read a
        // file by its path (BitmapFactory.decodeFile needs java.io opened to it).
        Bitmap picture = Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888);
        // One flat colour means any pixel of the stored and downloaded image can be compared with
        // it later.
        picture.eraseColor(color);
        // receiveResult calls onActivityResult with RESULT_OK and the Bitmap under "data", the
        // extra a camera answer uses. Settling afterwards lets the grid draw the cell.
        shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        AppDriver.settle(300);
    }

    static void answer(Activity upload, int row, String text) {
        // row must be a laid-out child of the answers list. The EditText inside it holds the text
        // that submit reads as that question's answer.
        ListView answers = upload.findViewById(R.id.updaload_answser_list);
        ((EditText) answers.getChildAt(row).findViewById(R.id.answer)).setText(text);
    }

    static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream even when readAllBytes throws. The bytes are used
        // to compare the stored picture before and after a resend.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static float balance(int uid) throws Exception {
        // Asks the server for the user's record directly, so the balance is what the server
        // stored, not what a screen shows.
        return ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build())).getBalance();
    }

    @Test
    public void applyUploadReviewAndFinish() throws Exception {
        // The uid is read after signing in because the server-side review and the balance calls
        // need this session's user.
        Activity mainScreen = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        Activity main = list(mainScreen);
        assertTrue(AppDriver.visibleTexts(main).contains(FOLLOW));
        assertTrue(AppDriver.visibleTexts(main).contains("+0.50元"));
        assertTrue(AppDriver.visibleTexts(main).contains("注册“好学”并完善资料"));

        Activity detail = detail(main, 0);
        assertTrue(detail instanceof ShotMissionDetailActivity);
        assertTrue(AppDriver.visibleTexts(detail).contains(FOLLOW));
        // Before applying, the right button offers the upload and the left one the follow action.
        assertEquals(main.getString(R.string.shot_mission_detail_upload), text(detail, R.id.right));
        assertEquals("去关注", text(detail, R.id.left));

        // Apply: the upload screen opens for the user's part.
        Session.tap(detail.findViewById(R.id.right));
        Activity upload = AppDriver.next(5000);
        assertTrue(upload instanceof ShotMissionUploadActivity);
        assertEquals("任务状态：待上传", text(upload, R.id.status));
        assertTrue(AppDriver.visibleTexts(upload).contains("关注成功页"));
        assertTrue(AppDriver.visibleTexts(upload).contains("你的微信昵称"));

        // Each missing part shows its toast, and nothing is kept.
        assertEquals(main.getString(R.string.shot_mission_upload_not_finish_info), Later.tapForToast(upload.findViewById(R.id.submit)));
        answer(upload, 0, "小明");
        assertEquals(main.getString(R.string.shot_mission_upload_not_finish_img), Later.tapForToast(upload.findViewById(R.id.submit)));
        assertFalse(upload.isFinishing());

        // One picture completes this mission, so this submit succeeds and the screen finishes.
        pick(upload, 0, Color.BLUE);
        assertEquals(main.getString(R.string.shot_mission_upload_submit_success), Later.tapForToast(upload.findViewById(R.id.submit)));
        Later.waitFor(upload::isFinishing);
        // The pictures are zipped into this file in the external cache before they are sent.
        // Waiting for the file to vanish checks that it is deleted after sending.
        File zip = new File(main.getExternalCacheDir(), "shot_mission_upload_data.zip");
        assertTrue("the zip sent is removed", Later.waitFor(() -> !zip.exists()));
        // Passes the upload's result back to the detail screen, which then shows the review state
        // on its button.
        Session.returnResult(detail, upload);
        assertEquals("审核中", text(detail, R.id.right));

        // The server keeps the picture it unzipped and the answer.
        PBShotMissionUserInfo kept = (PBShotMissionUserInfo) shadowOf(upload).getResultIntent()
                .getSerializableExtra(ShotMissionUploadActivity.KEY_USER_INFO);
        // The result intent carries the record the server returned, so its status and answer are
        // what was stored.
        assertEquals(PBShotMissionUserInfo.Status.Reviewing, kept.status);
        assertEquals("小明", kept.qas.get(0).answer);
        // Each screenshot entry is two parts joined by the literal _||_ (the pipes escaped for the
        // regex). The second part is the picture's URL.
        String url = kept.screenshots.get(0).split("_\\|\\|_")[1];
        byte[] jpeg = download(url);
        assertTrue(jpeg.length > 100);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the server stored a JPEG of the bitmap,
        // not the zip itself.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // While reviewed: nothing to send; a long press shows the uploaded picture whole.
        Session.tap(detail.findViewById(R.id.right));
        upload = AppDriver.next(5000);
        assertEquals("任务状态：审核中", text(upload, R.id.status));
        // While the mission is under review, submit is disabled and nothing can be sent.
        assertFalse(upload.findViewById(R.id.submit).isEnabled());
        GridView grid = upload.findViewById(R.id.image_grid);
        // Calls the long-click listener directly with the cell's view and position 0, as a long
        // press would.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        Activity browser = AppDriver.next(5000);
        assertTrue(browser instanceof AppImgUploadBrowserActivity);
        assertEquals(url, browser.getIntent().getStringExtra("img_path"));
        ImageView whole = browser.findViewById(R.id.img);
        assertTrue("the picture is shown", Later.waitFor(() -> whole.getDrawable() instanceof BitmapDrawable));
        Bitmap shown = ((BitmapDrawable) whole.getDrawable()).getBitmap();
        // Alpha is forced to opaque before comparing. The ints widen to doubles and must agree
        // within 0x0A0A0A, which absorbs small colour drift from JPEG compression.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) | 0xFF000000, 0x0A0A0A);

        // Rejected: the reason shows, and the screenshot can be replaced and sent again.
        assertTrue(AppServer.reviewShotMission(uid, 201, false, "截图不清晰，请重新上传"));
        main = list(mainScreen);
        detail = detail(main, 0);
        assertEquals("未通过", text(detail, R.id.right));
        Session.tap(detail.findViewById(R.id.right));
        upload = AppDriver.next(5000);
        assertEquals("截图不清晰，请重新上传", text(upload, R.id.reason));
        assertTrue(upload.findViewById(R.id.submit).isEnabled());
        // The answer sent earlier is filled back in, so only the picture needs replacing.
        assertEquals("小明", ((EditText) ((ListView) upload.findViewById(R.id.updaload_answser_list)).getChildAt(0)
                .findViewById(R.id.answer)).getText().toString());
        pick(upload, 0, Color.GREEN);
        assertEquals(main.getString(R.string.shot_mission_upload_submit_success), Later.tapForToast(upload.findViewById(R.id.submit)));
        // The same URL now serves other bytes, so the resend replaced the stored picture.
        assertFalse(java.util.Arrays.equals(jpeg, download(url)));

        // Accepted: the reward goes to the balance and the finished list shows the mission.
        float before = balance(uid);
        assertTrue(AppServer.reviewShotMission(uid, 201, true, ""));
        assertEquals(before + 0.5f, balance(uid), 0.001f);
        Session.tap(main.findViewById(R.id.action_head_right_btn));
        Activity finished = AppDriver.next(5000);
        assertTrue(finished instanceof ShotMissionFinishedActivity);
        RecyclerView done = finished.findViewById(R.id.mission_list);
        // Exactly one row: the accepted mission is this user's only finished one.
        assertTrue(Later.waitFor(() -> done.getChildCount() == 1));
        assertTrue(AppDriver.visibleTexts(finished).contains(FOLLOW));
        done.getChildAt(0).performClick();
        Activity finishedDetail = AppDriver.next(5000);
        assertEquals("已完成", text(finishedDetail, R.id.right));
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsEndsTheUploadAndTheApplying() throws Exception {
        Activity mainScreen = Later.signedIn();
        Activity main = list(mainScreen);
        // Rows 1 and 2 are used here, away from row 0.
        Activity detail = detail(main, 1);
        Session.tap(detail.findViewById(R.id.right));
        Activity upload = AppDriver.next(5000);
        assertEquals("任务状态：待上传", text(upload, R.id.status));

        // After this second login the server refuses the token the upload screen already holds.
        Session.login(TestIdentity.nickName, TestIdentity.headImageUrl); // the same user signs in on another device
        // Both questions are answered and both picture cells are filled, so the expired token is
        // the only thing the submit can fail on.
        answer(upload, 0, "13800000000");
        answer(upload, 1, "小红");
        pick(upload, 0, Color.RED);
        pick(upload, 1, Color.YELLOW);
        assertEquals(main.getString(R.string.user_token_timeout), Later.tapForToast(upload.findViewById(R.id.submit)));
        assertTrue(Later.waitFor(upload::isFinishing));

        // Applying for another mission: the dialog closes and the button stays.
        Activity other = detail(main, 2);
        Session.tap(other.findViewById(R.id.right));
        // Applying fails the same way: the latest dialog is dismissed and the button keeps its
        // apply text instead of moving to the review state.
        assertTrue(Later.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(main.getString(R.string.shot_mission_detail_upload), text(other, R.id.right));
    }
}
