/*
 * Drives the personal info screen in Robolectric, from a signed-out start through sign-in, then
 * fills four text fields through the edit screen and five choices through picker dialogs. Each
 * edit goes through EditPersonalInfoActivity and its result is handed back by hand, so the info
 * screen shows the new text before the next entry is tapped. After saving, the test asks the
 * server for the user by uid and checks each stored value, so it verifies what was saved and not
 * only what the screen shows.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.EditPersonalInfoActivity;
import com.elvetor.fafala.ui.activity.PersonalInfoActivity;
import com.elvetor.fafala.ui.manager.MainFmManager;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Personal info from the My tab: text fields edited in EditPersonalInfoActivity, choices in their dialogs, saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * Returns the info screen as opened from the My tab after signing in with no invite code,
     * waiting up to 5 s for it to start.
     */
    static Activity openPersonalInfo() {
        Activity main = AppDriver.main();
        Session.tab(main, R.id.nav_my);
        // Started by its intent while no one is signed in, the screen shows with its defaults.
        Activity signedOut = Later.open(main, PersonalInfoActivity.class);
        assertTrue(AppDriver.visibleTexts(signedOut).contains(main.getString(R.string.personal_info)));
        // Finishing it brings back the main screen, whose My tab login page is where
        // Session.signIn types the invite code.
        signedOut.finish();
        Session.signIn(main, "");
        // The tab's view is looked up by its fragment tag after sign-in, so the button found is on
        // the signed-in My page.
        View my = main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.My.name()).getView();
        my.findViewById(R.id.my_award_personal_info_btn).performClick();
        return AppDriver.next(5000);
    }

    /** Taps the entry, picks the values in the dialog's pickers (by id), confirms. */
    private static void choose(Activity info, int entry, int[] pickers, int[] values) {
        Session.tap(info.findViewById(entry));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // pickers[i] gets values[i], so values must be at least as long as pickers; for the city,
        // position 0 on the province picker and 1 on the city picker give the pair later shown as
        // 广东省 深圳市.
        for (int i = 0; i < pickers.length; i++) ((NumberPicker) dialog.findViewById(pickers[i])).setValue(values[i]);
        Session.tap(dialog.findViewById(R.id.flexible_right_btn));
    }

    private static void edit(Activity info, int entry, String text) {
        Session.tap(info.findViewById(entry));
        Activity edit = AppDriver.next(5000);
        assertEquals(EditPersonalInfoActivity.class, edit.getClass());
        // Clearing first, and checking the field is then empty, makes the final text exactly the
        // one given rather than added to the old value.
        Session.tap(edit.findViewById(R.id.edit_personal_info_clear_btn));
        assertEquals("", ((EditText) edit.findViewById(R.id.edit_personal_info_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_personal_info_et)).setText(text);
        Session.tap(edit.findViewById(R.id.finish_btn));
        // The edit screen's result reaches the info screen only through this hand-off, which is
        // how the new text comes to be shown there.
        Session.returnResult(info, edit);
    }

    @Test
    public void editedFieldsAreShownSavedAndReadBackFromTheServer() throws Exception {
        Activity info = openPersonalInfo();
        assertEquals(PersonalInfoActivity.class, info.getClass());
        List<String> texts = AppDriver.visibleTexts(info);
        assertTrue(texts.toString(), texts.contains(TestIdentity.nickName));
        assertTrue(texts.contains(String.valueOf(ShareManager.getInstance().userLogin.getUid())));

        edit(info, R.id.personal_info_nick_btn, "小明");
        edit(info, R.id.personal_info_name_btn, "王小明");
        edit(info, R.id.personal_info_number_btn, "13800000000");
        edit(info, R.id.personal_info_address_btn, "中山路1号");
        choose(info, R.id.personal_info_sex_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{1});
        choose(info, R.id.personal_info_age_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{2});
        choose(info, R.id.personal_info_job_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{3});
        choose(info, R.id.personal_info_salary_btn, new int[]{R.id.dialog_common_numberpicker}, new int[]{4});
        choose(info, R.id.personal_info_city_btn, new int[]{R.id.dialog_province_picker, R.id.dialog_city_picker}, new int[]{0, 1});
        texts = AppDriver.visibleTexts(info);
        // The chosen values trace to these labels: sex 1 shows 女, age 2 shows 26-30岁, job 3 shows
        // 医疗 and salary 4 shows 12000元以上.
        for (String shown : new String[]{"小明", "王小明", "13800000000", "中山路1号", "女", "26-30岁", "医疗", "12000元以上", "广东省 深圳市"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        Session.tap(info.findViewById(R.id.modify_btn));
        AppDriver.settle(1000);
        assertEquals(info.getString(R.string.edit_personal_info_success), ShadowToast.getTextOfLatestToast());
        // The user is read back by uid, as the app reads it, so the assertions below check what
        // the server kept.
        ConfigPb.msg_get_user_login stored = ConfigPb.msg_get_user_login.parseFrom(Session.post("app_user_info",
                ConfigPb.msg_req_uid.newBuilder().setUid(ShareManager.getInstance().userLogin.getUid()).build()));
        assertEquals("小明", stored.getNickname());
        assertEquals("王小明", stored.getLoginname());
        assertEquals("13800000000", stored.getPhonenumber());
        assertEquals("中山路1号", stored.getLocation());
        // Sex, age, job and salary are stored as the picker values chosen, not as the labels
        // shown.
        assertEquals(1, stored.getSex());
        assertEquals(2, stored.getAge());
        assertEquals(3, stored.getIndustry());
        assertEquals(4, stored.getIncome());
        // Province and city are stored as these values, not as the picker positions 0 and 1 that
        // chose them.
        assertEquals(440000, stored.getProvince());
        assertEquals(440300, stored.getCity());
    }
}
