/*
 * Checks the My tab against the server. After signing in from the tab, the test identity's
 * nickname and a zero balance must be shown. Two requests are then posted straight to the server
 * for this uid, and a pull-to-refresh must show a balance of 1. Each of the seven menu buttons,
 * tapped in turn, must open the screen class at the same index.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.CashAdvanceActivity;
import com.elvetor.fafala.ui.activity.CashRecordActivity;
import com.elvetor.fafala.ui.activity.DetailInviteActivity;
import com.elvetor.fafala.ui.activity.DetailShareActivity;
import com.elvetor.fafala.ui.activity.FavActivity;
import com.elvetor.fafala.ui.activity.PersonalInfoActivity;
import com.elvetor.fafala.ui.activity.SettingActivity;
import com.elvetor.fafala.ui.manager.MainFmManager;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The My tab: the user's name and money from the server, refreshed by a pull; each menu entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void myTabShowsTheUserFromTheServerRefreshesOnPullAndOpensEachEntry() throws Exception {
        Activity main = AppDriver.main();
        Session.tab(main, R.id.nav_my);
        Session.signIn(main, "");
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains(TestIdentity.nickName));
        // The expected balance text is built from the same format string resource, so only the
        // number passed in, 0f here, varies.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.my_award_balance_str, 0f)));

        int uid = ShareManager.getInstance().userLogin.getUid();
        Session.post("app_user_sign", ConfigPb.msg_req_uid.newBuilder().setUid(uid).build());
        Session.post("app_user_change", ConfigPb.msg_req_user_change.newBuilder().setUid(uid).setLoginname("张三").build());
        // The tab's fragment is found by the enum name it is tagged with in the fragment manager.
        View my = main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.My.name()).getView();
        ((in.srain.cube.views.ptr.PtrFrameLayout) my.findViewById(R.id.pull_refresh_layout)).autoRefresh();
        // autoRefresh only starts the pull; 1.5 s of settling lets the reload reach the server and
        // redraw the balance with 1f.
        AppDriver.settle(1500);
        texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.my_award_balance_str, 1f)));

        // entries and screens are parallel arrays, so button i must open screens[i], and both must
        // keep the same length.
        int[] entries = {R.id.my_award_personal_info_btn, R.id.my_award_want_withdraw_btn, R.id.my_award_withdraw_record_btn,
                R.id.my_award_personal_fav_btn, R.id.my_award_invite_earning_detail_btn, R.id.my_award_share_earning_detail_btn,
                R.id.title_head_setting_btn};
        Class<?>[] screens = {PersonalInfoActivity.class, CashAdvanceActivity.class, CashRecordActivity.class, FavActivity.class,
                DetailInviteActivity.class, DetailShareActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            my.findViewById(entries[i]).performClick();
            Activity screen = AppDriver.next(5000);
            assertEquals(screens[i], screen.getClass());
            // Each opened screen is finished and the app settled before the next tap, so each tap
            // opens exactly one screen.
            screen.finish();
            AppDriver.settle(300);
        }
    }
}
