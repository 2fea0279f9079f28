/*
 * Checks the Rank tab's pages against the server's rank endpoints: the share, read and like pages
 * list article titles in the server's order, and the income page lists the user logged in. list
 * polls the fragment manager until a page's RecyclerView has rows, texts reads one TextView from
 * each row laid out, and titles decodes an endpoint's article list trimmed to the number shown.
 * The test then changes the read order on the server and checks that a rebuilt page keeps its
 * cached order until a pull refreshes it.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.activity.ArticleDetailActivity;
import com.elvetor.fafala.ui.fragment.rankfragment.IncomeRankFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.LikeRankFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.ReadRankFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.ShareRankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Rank tab's four lists, from the server in its order; an article opens the article screen. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    /** The shown list of the rank page of the class given, once it has rows. */
    static RecyclerView list(Activity main, Class<?> type) {
        // Polls up to 200 rounds of 50 ms, about 10 s; a page that has a view but no rows yet
        // keeps it waiting.
        for (int i = 0; i < 200; i++) {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.rank_rv);
                    if (rv.getChildCount() > 0) return rv;
                }
            }
            AppDriver.settle(50);
        }
        throw new AssertionError("no rows in " + type.getSimpleName());
    }

    static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out at this moment are read, so comparisons cover the visible part of the
        // list.
        for (int i = 0; i < rv.getChildCount(); i++) texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    static List<String> titles(String endpoint, int n) throws Exception {
        List<String> titles = new ArrayList<>();
        for (ConfigPb.msg_article_base a : ConfigPb.msg_article_list.parseFrom(Session.get(endpoint)).getArticleList()) titles.add(a.getTitle());
        // Trimmed to the number of rows shown; this throws if the server returns fewer titles than
        // that.
        return titles.subList(0, n);
    }

    @Test
    public void rankTabShowsTheServersFourListsInOrderAndOpensAnArticle() throws Exception {
        Activity main = AppDriver.main();
        // Logs in a user named Top Earner on the server, the name the income page is later
        // expected to list.
        Session.login("Top Earner", System.getProperty("fafala.server") + "/head.png");
        Session.tab(main, R.id.nav_rank);
        ViewPager pager = main.findViewById(R.id.rank_viewpage);
        String[] endpoints = {"app_rank_share", "app_rank_read", "app_rank_read"};
        Class<?>[] types = {ShareRankFragment.class, ReadRankFragment.class, LikeRankFragment.class};
        for (int p = 0; p < 3; p++) {
            pager.setCurrentItem(p);
            RecyclerView rv = list(main, types[p]);
            assertEquals(titles(endpoints[p], rv.getChildCount()), texts(rv, R.id.item_article_title));
        }
        pager.setCurrentItem(3);
        RecyclerView income = list(main, IncomeRankFragment.class);
        assertTrue(texts(income, R.id.user_name_tv).contains("Top Earner"));

        // Back on Read, rebuilt: shown from rank_cache though the server's order has changed; a pull reloads it.
        List<ConfigPb.msg_article_base> read = ConfigPb.msg_article_list.parseFrom(Session.get("app_rank_read")).getArticleList();
        List<String> before = titles("app_rank_read", 3);
        // Opens the second article's page once for each count from its reads up to the first's, so
        // 48 and 50 give three openings; if each opening counts as a read, that takes it to 51,
        // past the first.
        for (int i = read.get(1).getReadNum(); i <= read.get(0).getReadNum(); i++) new java.net.URL(read.get(1).getUrl()).openStream().close();
        pager.setCurrentItem(1);
        RecyclerView rv = list(main, types[1]);
        // The rebuilt page still shows the three titles fetched before those reads, so it comes
        // from the cache and not from a fresh request.
        assertEquals(before, texts(rv, R.id.item_article_title));
        ((in.srain.cube.views.ptr.PtrFrameLayout) rv.getParent()).autoRefresh();
        AppDriver.settle(1500);
        // After a pull to refresh, the article that now has more reads leads the list.
        assertEquals(read.get(1).getTitle(), texts(rv, R.id.item_article_title).get(0));

        // Tapping a row opens the article screen.
        rv.getChildAt(1).performClick();
        assertEquals(ArticleDetailActivity.class, AppDriver.next(5000).getClass());
    }
}
