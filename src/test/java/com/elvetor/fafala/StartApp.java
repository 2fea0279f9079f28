package com.elvetor.fafala;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvetor.fafala.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
    }
}
