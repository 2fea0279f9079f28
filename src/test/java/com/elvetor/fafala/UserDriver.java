package com.elvetor.fafala;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.activity.GuideActivity;

/** The app from its launcher to Main, then a tab tapped and the login button on its LoginFragment tapped, as a user does. */
final class UserDriver {

    private UserDriver() {}

    /** Main after the launcher (and the guide on a first run). */
    static Activity main() {
        AppDriver.launch();
        Activity main = AppDriver.next(10000);
        return main instanceof GuideActivity ? LaunchFlowTest.finishGuide(main) : main;
    }

    /** Main with the tab's button tapped, logged in through the tab's LoginFragment if need be. */
    static Activity mainOnTab(int navId) {
        Activity main = main();
        main.findViewById(navId).performClick();
        AppDriver.settle(300);
        if (ShareManager.getInstance().userLogin == null) {
            Fragment login = main.getFragmentManager().findFragmentByTag("Login");
            assertTrue(login.getView().findViewById(R.id.login_wx_btn).performClick());
            for (int i = 0; i < 200 && ShareManager.getInstance().userLogin == null; i++) AppDriver.settle(50);
            assertTrue("not logged in", ShareManager.getInstance().userLogin != null);
            AppDriver.settle(1000);
        }
        return main;
    }

    /** The shown fragment of the tab (its tag: MainFmManager.TabLabel's name). */
    static Fragment tab(Activity main, String tag) {
        return main.getFragmentManager().findFragmentByTag(tag);
    }
}
