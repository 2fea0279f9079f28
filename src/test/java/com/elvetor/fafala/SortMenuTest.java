/*
 * Opens Home's sort menu and drags the second category onto the fourth with hand-built touch
 * events. It then closes the menu and checks the new order in three places: the database, Home's
 * category strip with the pager page it drives, and a newly started main screen. touch sends one
 * event at a view's centre, and press holds ACTION_DOWN long enough to count as a long press. The
 * move and the up reuse the down time that press returns, so all three events form one gesture.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.dao.ArticleClassificationDao;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sort menu: opened from Home's arrow, a category dragged to another place, the order saved and followed. */
@RunWith(RobolectricTestRunner.class)
public class SortMenuTest {

    /**
     * Uses the target's centre in window coordinates, which Activity.dispatchTouchEvent expects.
     * The event is recycled after dispatch because MotionEvent.obtain takes it from a pool.
     */
    private static void touch(Activity activity, int action, View target, long down) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds a finger on the cell, long enough for a long press. */
    private static long press(Activity activity, View cell) {
        // Returns the down time so later move and up events belong to the same gesture.
        long down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, cell, down);
        AppDriver.settle(1000);
        return down;
    }

    private static List<String> texts(ViewGroup group, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            names.add(((TextView) group.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    @Test
    public void aCategoryDraggedInTheSortMenuKeepsItsNewPlace() {
        Activity main = AppDriver.main();
        HomeScreens.tapAwayGuide(main);
        View toggle = main.findViewById(R.id.item_sort_menu_tbtn);
        HomeScreens.waitFor("sort button", toggle::isEnabled);

        toggle.performClick();
        AppDriver.settle(600);
        ViewGroup grid = main.findViewById(R.id.show_item_grid);
        assertTrue(main.findViewById(R.id.home_sort_menu_layout).isShown());
        assertEquals(Arrays.asList("推荐", "健康", "科技", "美食", "旅行"), texts(grid, R.id.item_text));

        // The first long press turns on editing, the second one picks the cell up; it is dragged onto the fourth.
        touch(main, MotionEvent.ACTION_UP, grid.getChildAt(1), press(main, grid.getChildAt(1)));
        long down = press(main, grid.getChildAt(1));
        // The move lands on the fourth cell while the finger is still down. Settling lets the grid
        // animate the swap before the up.
        touch(main, MotionEvent.ACTION_MOVE, grid.getChildAt(3), down);
        AppDriver.settle(800);
        touch(main, MotionEvent.ACTION_UP, grid.getChildAt(3), down);
        AppDriver.settle(300);

        toggle.performClick();
        AppDriver.settle(600);
        // Moving 健康 from index 1 to index 3 shifts 科技 and 美食 one place left: [推荐, 健康, 科技, 美食, 旅行]
        // becomes [推荐, 科技, 美食, 健康, 旅行].
        List<String> order = Arrays.asList("推荐", "科技", "美食", "健康", "旅行");
        assertTrue(!main.findViewById(R.id.home_sort_menu_layout).isShown());
        List<String> saved = new ArrayList<>();
        // Reads the order from the database through the DAO, which checks what was saved, not only
        // what is drawn.
        for (ArticleClassificationDbBean c : new ArticleClassificationDao().queryAll()) saved.add(c.getName());
        assertEquals(order, saved);
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_navigation_view)).getChildAt(0);
        assertEquals(order, texts(strip, R.id.category_text));
        ViewPager pager = main.findViewById(R.id.home_view_page);
        // Page 1 now belongs to 科技, so its first article title is a 科技 one.
        pager.setCurrentItem(1);
        RecyclerView second = HomeScreens.page(main, 1).getView().findViewById(R.id.home_item_list);
        HomeScreens.waitFor("科技's articles", () -> second.getChildCount() > 0);
        assertEquals("五个手机相册整理技巧", ((TextView) second.getChildAt(0).findViewById(R.id.item_article_title)).getText());

        // A new main screen reads the order again, so the check covers what persists beyond this
        // screen.
        Activity again = AppDriver.main();
        HomeScreens.page(again, 0);
        AppDriver.settle(500);
        strip = (ViewGroup) ((ViewGroup) again.findViewById(R.id.home_navigation_view)).getChildAt(0);
        assertEquals(order, texts(strip, R.id.category_text));
    }
}

