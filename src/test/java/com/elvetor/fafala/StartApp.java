package com.elvetor.fafala;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvetor.fafala.ui.activity.GuideActivity;
import com.elvetor.fafala.ui.activity.user.ChangePasswordActivity;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.ui.manager.MainFmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app from its launcher intent and follows it, printing each screen's visible
 * texts and writing a PNG of it under target/screens/. Not part of the default test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static void show(Activity activity, String name) throws Exception {
        AppDriver.settle(1500);
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        for (String text : AppDriver.visibleTexts(activity)) System.out.println("   " + text);
        System.out.println("   -> " + AppDriver.screenshot(activity, name));
    }

    @Test
    public void start() throws Exception {
        show(AppDriver.launch(), "1-launch");
        Activity next = AppDriver.next(10000);
        if (next instanceof GuideActivity) {
            show(next, "2-guide");
            next = LaunchFlowTest.finishGuide(next);
        }
        show(next, "3-main");

        System.out.println("== a later run");
        show(AppDriver.launch(), "4-launch-again");
        Activity main = AppDriver.next(10000);
        show(main, "5-main-again");

        System.out.println("== Home's list, its sort menu and an article");
        RecyclerView list = HomeScreens.page(main, 0).getView().findViewById(R.id.home_item_list);
        HomeScreens.waitFor("the list", () -> list.getChildCount() > 0);
        show(main, "6-home-list");
        View sort = main.findViewById(R.id.item_sort_menu_tbtn);
        sort.performClick();
        show(main, "7-sort-menu");
        sort.performClick();
        Activity article = HomeScreens.openFirstArticle(main);
        HomeScreens.pageFinished(article);
        show(article, "8-article");

        System.out.println("== the Rank tab, sign-in on the My tab, personal info");
        Session.tab(main, R.id.nav_rank);
        show(main, "9-rank");
        Session.tab(main, R.id.nav_my);
        show(main, "10-login");
        Session.signIn(main, "");
        show(main, "11-my");
        main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.My.name()).getView()
                .findViewById(R.id.my_award_personal_info_btn).performClick();
        show(AppDriver.next(5000), "12-personal-info");

        System.out.println("== the Sign tab: signed in today");
        UserDriver.onTab(main, R.id.nav_sign);
        UserDriver.tab(main, "Sign").getView().findViewById(R.id.sign_btn).performClick();
        show(main, "13-sign-signed");
        main.findViewById(R.id.nav_invite).performClick();
        show(main, "14-invite");

        System.out.println("== My: a login name and five invitees given on the server (as other devices would), pulled to refresh");
        UserDriver.earnOnServer(5);
        main.findViewById(R.id.nav_my).performClick();
        AppDriver.settle(1500);
        ((PullRefleshLayout) UserDriver.tab(main, "My").getView().findViewById(R.id.pull_refresh_layout)).autoRefresh();
        show(main, "15-my-earned");
        main.findViewById(R.id.my_award_want_withdraw_btn).performClick();
        Activity cash = AppDriver.next(5000);
        show(cash, "16-cash-advance");
        cash.findViewById(R.id.cash_advance_sure_btn).performClick();
        AppDriver.settle(2000);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(300);
        main.findViewById(R.id.my_award_withdraw_record_btn).performClick();
        show(AppDriver.next(5000), "17-cash-records");

        System.out.println("== later screens, started by their intents, for the user signed in");
        show(Later.open(main, ChangePasswordActivity.class), "18-change-password");

        System.out.println("== app missions: the index's lists, an app's detail, its mission applied for and downloading");
        Activity missions = Missions.index(main);
        show(missions, "220-missions-experience");
        Activity detail = Missions.openRow(Missions.experienceList(missions), "步步有礼");
        show(detail, "221-mission-detail");
        Session.tap(detail.findViewById(R.id.start_download_btn));
        Missions.confirm();
        Missions.waitLong(() -> Missions.text(detail, R.id.downloading_progress_tv) != null);
        show(detail, "222-mission-downloading");
        Session.tap(missions.findViewById(R.id.not_finish_mission_radio));
        show(missions, "223-missions-not-finished");
    }
}
