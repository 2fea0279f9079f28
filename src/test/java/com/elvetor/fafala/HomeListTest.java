/*
 * Tests Home's first article page on the main screen past its first page. One test scrolls until
 * the second page's last title shows, then pulls to refresh and checks that the list was reset
 * rather than appended to. The other checks that the first page is stored through ArticleListDao
 * under id 1 and shown from there when the pager recreates the page. lastTitle reads the lowest
 * laid-out row that has a title.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.dao.ArticleListDao;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.customviews.PullRefleshLayout;
import com.elvetor.fafala.ui.fragment.HomeItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's article lists past the first page: paging to the end, pull to refresh, the local cache (category 1 has 14 articles). */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private static String lastTitle(RecyclerView list) {
        // Scans upward from the bottom and skips rows without a title view, so any trailing row of
        // another kind doesn't hide the last article.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_article_title);
            if (title != null) return title.getText().toString();
        }
        return null;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingReloadsTheFirst() {
        Activity main = AppDriver.main();
        View page = HomeScreens.page(main, 0).getView();
        RecyclerView list = page.findViewById(R.id.home_item_list);
        HomeScreens.waitFor("first page", () -> list.getChildCount() > 0);

        // Scrolling to the last item is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        HomeScreens.waitFor("second page", () -> {
            // Each loaded page adds rows, so the poll scrolls to the new end again before checking
            // for the last article's title.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return "省电小妙招".equals(lastTitle(list));
        });
        // After a further settle the same title must still be last, which shows no more rows
        // arrive past the end.
        AppDriver.settle(1000);
        assertEquals("省电小妙招", lastTitle(list));

        list.scrollToPosition(0);
        PullRefleshLayout pull = page.findViewById(R.id.pull_refresh_layout);
        // autoRefresh starts the pull in code, so the layout reports refreshing at once.
        pull.autoRefresh();
        assertTrue(pull.isRefreshing());
        HomeScreens.waitFor("refreshed", () -> !pull.isRefreshing());
        AppDriver.settle(1000);
        // The first page replaced the list (the second follows it again), nothing doubled.
        assertTrue(list.getAdapter().getItemCount() <= 15);
        list.scrollToPosition(0);
        AppDriver.settle(200);
        assertEquals("夏天喝水的五个好习惯", ((TextView) list.getChildAt(0).findViewById(R.id.item_article_title)).getText());
    }

    @Test
    public void theFirstPageIsCachedAndShownFromTheCacheWhenThePageComesBack() throws Exception {
        Activity main = AppDriver.main();
        RecyclerView list = HomeScreens.page(main, 0).getView().findViewById(R.id.home_item_list);
        HomeScreens.waitFor("first page", () -> list.getChildCount() > 0);
        // The cache is written asynchronously, so the test waits for the row with id 1 before
        // reading it.
        HomeScreens.waitFor("cache", () -> new ArticleListDao().getById(1) != null);
        // The stored bytes parse as an msg_article_list whose first article is the newest.
        ConfigPb.msg_article_list cached = ConfigPb.msg_article_list.parseFrom(new ArticleListDao().getById(1).getListBytes());
        assertEquals("夏天喝水的五个好习惯", cached.getArticle(0).getTitle());

        // Two pages on, the first page's fragment is let go; back on it, a new one shows the cached list.
        ViewPager pager = main.findViewById(R.id.home_view_page);
        // Jumping two pages with no animation moves page 0 away; the poll below confirms its
        // fragment has left the manager before returning.
        pager.setCurrentItem(2, false);
        HomeScreens.waitFor("first page let go", () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeItemFragment && f.getArguments().getInt("PageIndex") == 0) return false;
            }
            return true;
        });
        // Back on page 0, page() finds the newly created fragment, whose list is then checked for
        // the cached first title.
        pager.setCurrentItem(0, false);
        RecyclerView shown = HomeScreens.page(main, 0).getView().findViewById(R.id.home_item_list);
        HomeScreens.waitFor("cached page", () -> shown.getChildCount() > 0
                && shown.getChildAt(0).findViewById(R.id.item_article_title) != null);
        assertEquals("夏天喝水的五个好习惯", ((TextView) shown.getChildAt(0).findViewById(R.id.item_article_title)).getText());
    }
}
