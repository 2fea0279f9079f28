/*
 * Drives the signed-in user's personal info screen through its text editors and picker dialogs,
 * then checks each change on the screen, in the user session and in what the server returns for
 * the uid. The helpers open the screen and wait out its loading dialog, tap an entry and set the
 * number pickers of the dialog it shows, or open the text editor and hand its result back to the
 * info screen. The avatar test answers the album pick with a JPEG it writes itself and checks the
 * uploaded URL and the colour of the shown image. The NATIVE graphics mode gives bitmaps real
 * pixels, which the compress and the pixel check need.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.activity.user.EditPersonalInfoActivity;
import com.elvetor.fafala.ui.activity.user.PersonalInfoActivity;
import com.elvetor.fafala.ui.activity.user.UserAvatarActivity;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The later personal info and avatar screens (started by intent) for the user signed in on the app's login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {

    static Activity open(Activity main) {
        Activity info = Later.open(main, PersonalInfoActivity.class);
        // The screen is expected to show a loading dialog while it fetches the user. The check
        // reads the latest dialog each time it runs, so a dialog must be up before this wait
        // begins.
        assertTrue("the info loads", Later.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return info;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the entry, picks the values in the dialog's pickers (by id), confirms. */
    private static void choose(Activity info, int entry, int[] pickers, int[] values) {
        Session.tap(info.findViewById(entry));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // pickers and values are parallel arrays, so values[i] goes to pickers[i]. For the city,
        // province picker 0 and city picker 1 give 广东省 深圳市. NumberPicker.setValue does not notify
        // its value-change listener, so the dialog has to read the pickers when confirmed.
        for (int i = 0; i < pickers.length; i++) ((NumberPicker) dialog.findViewById(pickers[i])).setValue(values[i]);
        Session.tap(dialog.findViewById(R.id.flexible_right_btn));
    }

    /** Taps the entry and returns the editor it opens. */
    private static Activity editor(Activity info, int entry) {
        Session.tap(info.findViewById(entry));
        // The tap should have started the text editor. next(5000) takes that activity and the
        // class check makes sure it is the editor.
        Activity edit = AppDriver.next(5000);
        assertEquals(EditPersonalInfoActivity.class, edit.getClass());
        return edit;
    }

    private static void finishEdit(Activity info, Activity edit, String text) {
        ((EditText) edit.findViewById(R.id.edit_personal_info_et)).setText(text);
        Session.tap(edit.findViewById(R.id.finish_btn));
        // Returning the editor's result to the info screen is what puts the new text into its
        // entry. Without it the entry keeps the old value.
        Session.returnResult(info, edit);
    }

    @Test
    public void editedInfoIsSavedOnTheServerAndShownWhenOpenedAgain() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        Activity info = open(main);
        List<String> texts = AppDriver.visibleTexts(info);
        assertTrue(texts.toString(), texts.contains(TestIdentity.nickName));
        assertTrue(texts.contains(String.valueOf(uid)));
        // The city the test identity has stored before any edit. It is read before the pickers
        // change it.
        assertEquals("广西壮族自治区 南宁市", text(info, R.id.personal_info_city_text));

        // The nickname: the editor starts with the shown one, refuses an empty one and cuts at 10 characters.
        Activity edit = editor(info, R.id.personal_info_nick_btn);
        assertEquals(main.getString(R.string.personal_info_item_nick), text(edit, R.id.action_head_title));
        assertEquals(TestIdentity.nickName, text(edit, R.id.edit_personal_info_et));
        ((EditText) edit.findViewById(R.id.edit_personal_info_et)).setText("");
        // An empty nickname is refused with a toast when finish is tapped, and the editor stays
        // open.
        assertEquals(main.getString(R.string.nick_not_allow_empty), Later.tapForToast(edit.findViewById(R.id.finish_btn)));
        // Clears the empty-name toast so that the check two lines on reads only the length-limit
        // toast.
        ShadowToast.reset();
        ((EditText) edit.findViewById(R.id.edit_personal_info_et)).setText("一二三四五六七八九十百");
        // The eleven characters typed are cut to the first ten, and a toast quoting the limit of
        // 10 is shown.
        assertEquals("一二三四五六七八九十", text(edit, R.id.edit_personal_info_et));
        assertEquals(main.getString(R.string.edit_input_max_tips, 10), ShadowToast.getTextOfLatestToast());
        finishEdit(info, edit, "小明");
        finishEdit(info, editor(info, R.id.personal_info_address_btn), "中山路1号");

        // Picker indices map to the texts in shown, in order: sex 1 is 女, age 2 is 26-30岁, job 3
        // is 医疗 and salary 4 is 12000元以上.
        choose(info, R.id.personal_info_sex_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{1});
        choose(info, R.id.personal_info_age_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{2});
        choose(info, R.id.personal_info_job_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{3});
        choose(info, R.id.personal_info_salary_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{4});
        choose(info, R.id.personal_info_city_btn, new int[]{R.id.dialog_province_picker, R.id.dialog_city_picker}, new int[]{0, 1});
        String[] shown = {"小明", "中山路1号", "女", "26-30岁", "医疗", "12000元以上", "广东省 深圳市"};
        texts = AppDriver.visibleTexts(info);
        for (String s : shown) assertTrue(s + " in " + texts, texts.contains(s));

        // Only this tap sends the edits to the server. The changes shown before it are local to
        // the screen.
        assertEquals("修改成功", Later.tapForToast(info.findViewById(R.id.modify_btn)));
        assertEquals("小明", UserSession.getInstance().getUser().nickname);
        ConfigPb.msg_get_user_login stored = ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build()));
        assertEquals("小明", stored.getNickname());
        // The server keeps sex as the picker index the test set, which is 1 for 女.
        assertEquals(1, stored.getSex());
        assertEquals("中山路1号", stored.getLocation());

        info.finish();
        // A freshly opened screen loads from the server, so the same texts showing again proves
        // the edits were stored.
        info = open(main);
        texts = AppDriver.visibleTexts(info);
        for (String s : shown) assertTrue(s + " in " + texts, texts.contains(s));
    }

    @Test
    public void aPickedAvatarIsKeptOnTheServerAndShown() throws Exception {
        Activity main = Later.signedIn();
        int uid = UserSession.getInstance().getUser().uid;
        Activity info = open(main);

        Session.tap(info.findViewById(R.id.avatar_setting_btn));
        Activity avatar = AppDriver.next(5000);
        assertEquals(UserAvatarActivity.class, avatar.getClass());
        Session.tap(avatar.findViewById(R.id.avatar_pick_btn));
        // The pick button starts the system album with ACTION_PICK. Robolectric only records that
        // intent, so the test answers it itself.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A flat colour of red 30, green 160, blue 60 lets the centre pixel of the shown avatar be
        // checked after upload and download.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 160, 60));
        File file = new File(main.getFilesDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ShadowToast.reset();
        // The answer carries a file URI to the JPEG, as an album pick would. The avatar screen
        // uploads it and finishes itself.
        shadowOf(avatar).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        assertTrue(Later.waitFor(avatar::isFinishing));
        assertEquals(main.getString(R.string.user_avatar_success), ShadowToast.getTextOfLatestToast());
        Session.returnResult(info, avatar);

        String url = UserSession.getInstance().getUser().avatarURL;
        // The new URL contains /upload/avatar- followed by the uid. For example, uid 42 gives
        // /upload/avatar-42.
        assertTrue(url, url.contains("/upload/avatar-" + uid));
        ConfigPb.msg_get_user_login stored = ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(uid).build()));
        assertEquals(url, stored.getHeadimgurl());
        ImageView shownAvatar = info.findViewById(R.id.avatar_img);
        // The avatar image loads asynchronously. The wait ends once the view holds a
        // BitmapDrawable.
        assertTrue("the new avatar is shown", Later.waitFor(() -> shownAvatar.getDrawable() instanceof BitmapDrawable));
        Bitmap shownBitmap = ((BitmapDrawable) shownAvatar.getDrawable()).getBitmap();
        int pixel = shownBitmap.getPixel(shownBitmap.getWidth() / 2, shownBitmap.getHeight() / 2);
        // JPEG at quality 95 is lossy, so red and green are each allowed up to 11 off. For
        // example, a pixel of red 33 and green 155 passes.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.green(pixel) - 160) < 12 && Math.abs(Color.red(pixel) - 30) < 12);
    }
}
