/*
 * Runs the launcher intent twice. On the first run a guide screen appears, is paged to its end,
 * and its button leads to the main screen on the Home tab. On the second run the main screen comes
 * straight up. finishGuide holds the paging and the tap and returns the activity that starts next.
 * The second launch relies on the state left by the first run within the same test.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.elvetor.fafala.ui.activity.GuideActivity;
import com.elvetor.fafala.ui.activity.MainActivity;
import com.elvetor.fafala.ui.fragment.HomeFragment;
import com.elvetor.fafala.ui.manager.MainFmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: from the launcher intent, a first run goes through the guide to Home; a later run goes straight to Main. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    static Activity finishGuide(Activity guide) {
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // The button is reached by jumping the pager to its last page; the count minus one is the
        // last index.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the page change finish so that the button on the last page can be clicked.
        AppDriver.settle(500);
        // performClick returns true only when a click listener ran, so this fails if the button
        // has none.
        assertTrue(guide.findViewById(R.id.guide_btn).performClick());
        return AppDriver.next(5000);
    }

    @Test
    public void firstRunShowsGuideThenHomeAndLaterRunGoesStraightToMain() {
        AppDriver.launch();
        Activity guide = AppDriver.next(10000);
        assertEquals(GuideActivity.class, guide.getClass());

        Activity main = finishGuide(guide);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(((RadioButton) main.findViewById(R.id.nav_home)).isChecked());
        // The Home fragment is found by using its tab label's name as the fragment tag.
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentByTag(MainFmManager.TabLabel.Home.name());
        assertNotNull(home);
        assertTrue(home.isVisible());

        AppDriver.launch();
        assertEquals(MainActivity.class, AppDriver.next(10000).getClass());
    }
}
