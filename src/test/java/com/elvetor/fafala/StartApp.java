/*
 * Walks the app through its screens in one long Robolectric test, borrowing the openers of the
 * other test classes and passing every screen it reaches to show. show settles the looper, prints
 * the screen's class and visible texts, and writes a screenshot. State carries forward from step
 * to step. The first launch may pass through the guide, and sign-in on the My tab gives the later
 * screens their user. The app mission downloaded among the missions is waited on before the upload
 * missions. showView draws a bare view for a dialog that has no activity of its own. Moving a step
 * can leave a later screen without the state it reads.
 */
package com.elvetor.fafala;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvetor.fafala.ui.activity.FollowerActivity;
import com.elvetor.fafala.ui.activity.GuideActivity;
import com.elvetor.fafala.ui.activity.user.BindWechatAndConcernActivity;
import com.elvetor.fafala.ui.activity.user.dialog.NotBindPhoneTipActivity;
import com.elvetor.fafala.ui.activity.daily_mission.DailyMissionActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingListActivity;
import com.elvetor.fafala.ui.activity.sign.SignListActivity;
import com.elvetor.fafala.ui.activity.sys_msg.SysMessageActivity;
import com.elvetor.fafala.ui.activity.user.ChangePasswordActivity;
import com.elvetor.fafala.ui.control.award.RecordDialog;
import com.elvetor.fafala.ui.activity.vote.ReactActivity;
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

    /**
     * Settling first lets the screen's loads finish before its texts and pixels are taken. The
     * printed path is whatever AppDriver.screenshot returns.
     */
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
        // The guide appears only on some launches, so it is shown and finished only when it is the
        // next screen.
        if (next instanceof GuideActivity) {
            show(next, "2-guide");
            next = LaunchFlowTest.finishGuide(next);
        }
        show(next, "3-main");

        System.out.println("== a later run");
        // A second launch in the same run. Its next screen is used as main without any check for
        // the guide.
        show(AppDriver.launch(), "4-launch-again");
        Activity main = AppDriver.next(10000);
        show(main, "5-main-again");

        System.out.println("== Home's list, its sort menu and an article");
        RecyclerView list = HomeScreens.page(main, 0).getView().findViewById(R.id.home_item_list);
        HomeScreens.waitFor("the list", () -> list.getChildCount() > 0);
        show(main, "6-home-list");
        View sort = main.findViewById(R.id.item_sort_menu_tbtn);
        // The menu is opened for its picture and closed again before an article is opened from the
        // list under it.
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
        // The screens after this need the signed-in user.
        Session.signIn(main, "");
        show(main, "11-my");
        // The My fragment is found by the tag equal to its TabLabel's name.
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
        // Earnings are given on the server before the refresh, so the pulled data has something
        // new to show.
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

        System.out.println("== user screens: ID card (a photo picked and cropped, then sent), bind phone from the tip, bind WeChat, personal info and its editor, avatar");
        Activity bindId = BindIdTest.open(main);
        show(bindId, "200-bind-id");
        BindIdTest.pick(bindId, BindIdTest.photo(1200, 800));
        Activity crop = AppDriver.next(5000);
        show(crop, "201-crop");
        Session.tap(crop.findViewById(R.id.confirm_btn));
        // The crop's result goes back to the ID screen before the name is filled and the form
        // sent.
        Session.returnResult(bindId, crop);
        ((android.widget.EditText) bindId.findViewById(R.id.real_name_edit)).setText("张三");
        Later.tapForToast(bindId.findViewById(R.id.action_btn));
        show(bindId, "202-bind-id-checking");
        Activity tip = Later.open(main, NotBindPhoneTipActivity.class);
        show(tip, "203-not-bind-phone-tip");
        Session.tap(tip.findViewById(R.id.confirm_btn));
        show(AppDriver.next(5000), "204-bind-phone");
        show(Later.open(main, BindWechatAndConcernActivity.class), "205-bind-wechat");
        Activity info = UserInfoTest.open(main);
        show(info, "206-personal-info");
        Session.tap(info.findViewById(R.id.personal_info_nick_btn));
        show(AppDriver.next(5000), "207-edit-personal-info");
        Session.tap(info.findViewById(R.id.avatar_setting_btn));
        show(AppDriver.next(5000), "208-avatar");
        System.out.println("== the rewards: daily mission, forwarding list, follower reward, a red envelope group, the big-award record");
        show(Later.open(main, DailyMissionActivity.class), "240-daily-mission");
        show(Later.open(main, ForwardingListActivity.class), "241-forwarding-list");
        // FollowerActivity takes its period from the TYPE extra; TYPE_WEEK gives the weekly view.
        show(AppDriver.start(new Intent(main, FollowerActivity.class).putExtra(FollowerActivity.TYPE, FollowerActivity.TYPE_WEEK)),
                "242-follower-weekly");
        show(EnvelopesTest.openGroup(main), "243-envelopes-group");
        RecordDialog record = BigAwardRecordTest.show(main, 1);
        showView(record.getView(), "244-record-dialog");
        System.out.println("== system screens: the browser on a page and on a missing one, the system messages,"
                + " the sign list, a sign's result, the update dialog");
        // The contact URL comes from the config the session holds. Replacing contact yields a page
        // that fails to load, for the browser's failure picture.
        String contact = com.elvetor.fafala.base.UserSession.getInstance().getConfig().viewConfig.contactURL;
        Activity browser = BrowserTest.browse(main, contact, "联系我们");
        WebPages.load(browser.findViewById(R.id.browser));
        show(browser, "210-browser");
        browser = BrowserTest.browse(main, contact.replace("contact", "no-such-page"), "auto");
        WebPages.load(browser.findViewById(R.id.browser));
        show(browser, "211-browser-failed");
        Activity messages = Later.open(main, SysMessageActivity.class);
        Later.waitFor(() -> ((RecyclerView) messages.findViewById(R.id.my_message_item_list)).getChildCount() > 0);
        show(messages, "212-sys-messages");
        Activity signs = Later.open(main, SignListActivity.class);
        show(signs, "213-sign-list");
        SignListTest.sign(signs, 0);
        show(AppDriver.next(5000), "214-sign-result");
        show(UpdateDialogTest.open(main, false), "215-update-dialog");
        System.out.println("== the screenshot missions: the list, a mission's detail, and its upload screen after applying");
        Activity shots = ShotMissionTest.list(main);
        android.widget.ImageView icon = ((RecyclerView) shots.findViewById(R.id.mission_list)).getChildAt(0).findViewById(R.id.icon);
        // The row's icon is fetched from the server, so the picture waits for it to become a
        // BitmapDrawable.
        Later.waitFor(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // the icons from the server
        show(shots, "230-shot-missions");
        // Row 1's detail is opened, and its right button starts the upload screen after applying.
        Activity shot = ShotMissionTest.detail(shots, 1);
        show(shot, "231-shot-detail");
        shot.findViewById(R.id.right).performClick();
        show(AppDriver.next(5000), "232-shot-upload");
        System.out.println("== the later cash and income screens, the later article screen; the article list, click rank"
                + " and coupon categories in a plain host (no screen hosts them)");
        show(LaterCashTest.open(main, 0), "250-cash-advance");
        show(LaterCashTest.open(main, 1), "251-cash-records");
        show(Later.open(main, com.elvetor.fafala.ui.activity.income.IncomeDetailListActivity.class), "252-mission-income");
        show(AppDriver.start(new android.content.Intent(main, com.elvetor.fafala.ui.activity.income.IncomeDetailListActivity.class)
                .putExtra("type", 1)), "253-invite-income");
        show(LaterArticleDetailTest.open(main, LaterArticleDetailTest.firstArticle(1)), "254-article-detail");
        show(ArticleListTest.host(ArticleListTest.category(1, "推荐")), "255-article-list");
        android.os.Bundle rank = new android.os.Bundle();
        // The fragment's argument key is its own simple class name, with 0 as the value.
        rank.putInt(com.elvetor.fafala.ui.fragment.article.ClickRankFragment.class.getSimpleName(), 0);
        com.elvetor.fafala.ui.fragment.article.ClickRankFragment clickRank = new com.elvetor.fafala.ui.fragment.article.ClickRankFragment();
        clickRank.setArguments(rank);
        show(ArticleListTest.host(clickRank), "256-click-rank");
        com.elvetor.fafala.ui.fragment.shopping.CouponTypesFragment coupons = new com.elvetor.fafala.ui.fragment.shopping.CouponTypesFragment();
        android.app.Activity couponHost = ArticleListTest.host(coupons);
        // The categories are loaded by an explicit call after the fragment is hosted.
        coupons.loadCategories();
        show(couponHost, "257-coupon-types");
        show(ArticleListTest.host(new com.elvetor.fafala.ui.fragment.HomeIndexFragment()), "258-home-index");
        System.out.println("== the vote page (ReactActivity on the server's page), its address panel, and the vote web view it pushes");
        ReactActivity vote = VotePage.open(VotePage.server() + "/vote/index.html");
        show(vote, "260-vote-page");
        Session.tap(VotePage.withText(vote.getWindow().getDecorView(), vote.getString(R.string.vote_address)));
        show(vote, "261-vote-address-panel");
        VotePage.loaded(vote);
        // Sends pushWebView with a URL carrying a title query. The web view it starts is the next
        // screen.
        VotePage.send(vote, "pushWebView", VotePage.data("url", VotePage.server() + "/vote/rules.html?title=投票规则"));
        show(AppDriver.next(5000), "262-vote-webview");
        System.out.println("== app missions: the index's lists, an app's detail, its mission applied for and downloading");
        Activity missions = Missions.index(main);
        show(missions, "220-missions-experience");
        Activity detail = Missions.openRow(Missions.experienceList(missions), "步步有礼");
        show(detail, "221-mission-detail");
        Session.tap(detail.findViewById(R.id.start_download_btn));
        Missions.confirm();
        // Waits until the progress text exists, which means the download has started.
        Missions.waitLong(() -> Missions.text(detail, R.id.downloading_progress_tv) != null);
        show(detail, "222-mission-downloading");
        Session.tap(missions.findViewById(R.id.not_finish_mission_radio));
        show(missions, "223-missions-not-finished");
        System.out.println("== upload missions: a game's detail, its upload screen with answers and pictures, the mission"
                + " under review, rejected with its reason, and finished (locked)");
        // Waits for the install button, which shows once the download started above has finished.
        Missions.waitLong(() -> Missions.shown(detail.findViewById(R.id.mission_install_btn))); // the download above, done
        // Empties the application's started-activity queue, so the installer intent from that
        // download is not taken for a later screen.
        while (org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) { } // its installer
        Activity game = UploadMissionTest.detail(main, UploadMissionTest.GAME);
        show(game, "235-upload-detail");
        Missions.download(game);
        Missions.installer();
        Activity upload = UploadMissionTest.upload(game);
        UploadMissionTest.answer(upload, 0).setText("小明");
        UploadMissionTest.answer(upload, 1).setText("3");
        UploadMissionTest.pick(upload, 0, android.graphics.Color.rgb(0x42, 0x85, 0xF4));
        UploadMissionTest.pick(upload, 1, android.graphics.Color.rgb(0xF4, 0xB4, 0x00));
        show(upload, "236-upload-screen");
        UploadMissionTest.send(game, upload);
        int uid = com.elvetor.fafala.base.UserSession.getInstance().getUser().uid;
        Activity reviewing = UploadMissionTest.fromList(main, R.id.not_finish_mission_radio,
                com.elvetor.fafala.ui.fragment.app.AppNotFinishFragment.class, UploadMissionTest.GAME);
        show(reviewing, "237-upload-reviewing");
        // Rejects the upload on the server with a reason. The row is reopened from the unfinished
        // list to show that reason.
        com.elvetor.fafala.server.AppServer.reviewAppMission(uid, UploadMissionTest.GAME_AID, false, "通关页截图不完整，请重新上传");
        Activity rejected = UploadMissionTest.fromList(main, R.id.not_finish_mission_radio,
                com.elvetor.fafala.ui.fragment.app.AppNotFinishFragment.class, UploadMissionTest.GAME);
        upload = UploadMissionTest.upload(rejected);
        show(upload, "238-upload-rejected");
        UploadMissionTest.pick(upload, 1, android.graphics.Color.rgb(0x0F, 0x9D, 0x58));
        UploadMissionTest.send(rejected, upload);
        // Acceptance moves the game to the finished list, where its upload screen is locked.
        com.elvetor.fafala.server.AppServer.reviewAppMission(uid, UploadMissionTest.GAME_AID, true, "");
        Activity finished = UploadMissionTest.fromList(main, R.id.finished_mission_radio,
                com.elvetor.fafala.ui.fragment.app.AppFinishedFragment.class, UploadMissionTest.GAME);
        show(UploadMissionTest.upload(finished), "239-upload-finished");
    }

    /** A dialog's view, drawn at 300dp wide, with its texts. */
    private static void showView(View view, String name) throws Exception {
        AppDriver.settle(1000);
        System.out.println("== " + name);
        // At xhdpi (density 2), 600 px is 300dp. The unspecified height lets the view take what
        // its content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A view must be laid out before draw, or it paints at zero size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream creates no directories, so target/screens must exist before this runs.
        java.io.File file = new java.io.File("target/screens", name + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + file);
    }
}
