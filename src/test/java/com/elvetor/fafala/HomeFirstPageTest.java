/*
 * Drives the app from launch, through the guide when a first run shows it, to the main screen. It
 * then checks Home's category tabs and its first article list. firstPage polls the fragment
 * manager for the HomeItemFragment whose PageIndex argument is 0. The test compares that list's
 * laid-out rows, in order, with FIRST_PAGE.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvetor.fafala.ui.activity.GuideActivity;
import com.elvetor.fafala.ui.fragment.HomeItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Home's first page through ApiClient, against the server stand-in that AppDriver starts (its data: stubs/server/.../articles.txt). */
@RunWith(RobolectricTestRunner.class)
public class HomeFirstPageTest {

    /** The first category's newest ten (a page), newest first. */
    private static final String[] FIRST_PAGE = {"夏天喝水的五个好习惯", "城市骑行地图上线三条新路线", "手机电池怎样用得更久",
            "一碗好粥的秘诀", "周末去哪儿：城郊五个小众景点", "读书打卡三十天，我学到了什么", "家里绿植总是黄叶怎么办",
            "新手跑步的第一个月", "旧衣服的五种新用法", "早餐吃什么才顶饱"};

    /** The article list of the Home pager's first page (PageIndex 0), once it shows articles. */
    private static RecyclerView firstPage(Activity main) {
        // Polls at most 200 times with 50 ms of settling between tries, so the page gets about 10
        // s of app time before the method gives up.
        for (int i = 0; i < 200; i++) {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // The manager may also hold other pages and fragments whose view is not yet
                // created, so the view check keeps findViewById off a null view.
                if (f instanceof HomeItemFragment && f.getArguments().getInt("PageIndex") == 0 && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.home_item_list);
                    // An adapter alone doesn't mean data has arrived; rows are laid out only once
                    // articles are bound, so a child count above zero marks the list as showing
                    // them.
                    if (list.getAdapter() != null && list.getChildCount() > 0) return list;
                }
            }
            AppDriver.settle(50);
        }
        // Null after the full wait lets the caller fail with its own message.
        return null;
    }

    @Test
    public void homeShowsTheServersCategoriesAndTheFirstPageOfTheFirst() {
        AppDriver.launch();
        // Waits up to 10000 ms for the next started screen; on a first run that is the
        // GuideActivity, which LaunchFlowTest finishes to reach the main screen.
        Activity main = AppDriver.next(10000);
        if (main instanceof GuideActivity) main = LaunchFlowTest.finishGuide(main);

        RecyclerView list = firstPage(main);
        assertNotNull("no articles on Home", list);
        List<String> texts = AppDriver.visibleTexts(main);
        // containsAll ignores order and extra texts; on failure the message prints every visible
        // text.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "健康", "科技", "美食", "旅行")));

        // The adapter may hold more than the page, so at least 10 items are required, not exactly
        // 10.
        assertTrue(list.getAdapter().getItemCount() >= FIRST_PAGE.length);
        assertTrue(list.getChildCount() >= 3);
        // Child i is compared with FIRST_PAGE[i] because the list is still at its top, so the
        // first laid-out row is the newest article.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_article_title);
            assertEquals(FIRST_PAGE[i], title.getText().toString());
        }
    }
}
