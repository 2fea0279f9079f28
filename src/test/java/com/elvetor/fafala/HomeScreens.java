package com.elvetor.fafala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.elvetor.fafala.ui.activity.GuideActivity;
import com.elvetor.fafala.ui.fragment.HomeItemFragment;

import java.util.function.BooleanSupplier;

/** Shared steps of the Home and article tests: the main screen from the launcher, a Home page, waiting. */
final class HomeScreens {

    private HomeScreens() {}

    /** Launcher -> (guide on a first run) -> MainActivity. */
    static Activity main() {
        AppDriver.launch();
        Activity main = AppDriver.next(10000);
        return main instanceof GuideActivity ? LaunchFlowTest.finishGuide(main) : main;
    }

    /** On a first run: waits for the guide overlay over the first article list, and taps it away. */
    static void tapAwayGuide(Activity main) {
        View guide = main.findViewById(R.id.main_activity_guide_layout);
        waitFor("the guide overlay", guide::isShown);
        guide.performClick();
    }

    /** Taps the first article of Home's first page and returns the detail screen it opens. */
    static Activity openFirstArticle(Activity main) {
        RecyclerView list = page(main, 0).getView().findViewById(R.id.home_item_list);
        waitFor("first page", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_article_title) != null);
        list.getChildAt(0).performClick();
        return AppDriver.next(5000);
    }

    /** What the web view does as the page loads (Robolectric's WebView loads nothing). */
    static void pageFinished(Activity detail) {
        WebView web = detail.findViewById(R.id.article_content_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        AppDriver.settle(100);
    }

    /** Settles until the condition holds (at most 10 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) AppDriver.settle(50);
        if (!condition.getAsBoolean()) throw new AssertionError("never: " + what);
    }

    /** The Home pager's page of that index (its fragment), once its view exists. */
    static HomeItemFragment page(Activity main, int index) {
        HomeItemFragment[] found = new HomeItemFragment[1];
        waitFor("Home page " + index, () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeItemFragment && f.getArguments().getInt("PageIndex") == index && f.getView() != null) {
                    found[0] = (HomeItemFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
