package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.ui.manager.MainFmManager;

import androidx.test.platform.app.InstrumentationRegistry;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's guide overlay (once, after the first list), Home tapped again taking the list back to its top, Home let go with its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainExtrasTest {

    @Test
    public void theGuideShowsOnceAndHomeTappedAgainScrollsToTheTop() {
        Activity main = AppDriver.main();
        HomeScreens.tapAwayGuide(main);
        View guide = main.findViewById(R.id.main_activity_guide_layout);
        assertFalse(guide.isShown());

        RecyclerView list = HomeScreens.page(main, 0).getView().findViewById(R.id.home_item_list);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(9);
        HomeScreens.waitFor("scrolled down", () -> layout.findFirstVisibleItemPosition() > 0);
        main.findViewById(R.id.nav_home).performClick();
        AppDriver.settle(300);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        Activity again = AppDriver.main();
        View page = HomeScreens.page(again, 0).getView();
        RecyclerView shown = page.findViewById(R.id.home_item_list);
        HomeScreens.waitFor("list", () -> shown.getChildCount() > 0);
        PullRefleshLayout pull = page.findViewById(R.id.pull_refresh_layout);
        pull.autoRefresh(); // the list from the server again, not from the cache
        HomeScreens.waitFor("refreshed", () -> !pull.isRefreshing());
        AppDriver.settle(500);
        assertFalse(again.findViewById(R.id.main_activity_guide_layout).isShown());

        // the first main screen gone, as after a rotation: its Home page no longer takes Home's taps
        Object home = main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.Home.name());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertFalse(EventBus.getDefault().isRegistered(home));
    }
}
