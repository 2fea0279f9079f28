package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.data.bean.db.ArticleClassificationDbBean;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.article.PBArticleCategory;
import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.elvetor.fafala.ui.fragment.article.ArticleListItemFragment;
import com.elvetor.fafala.ui.fragment.article.ClickRankFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One category's article list (ArticleListItemFragment) and the click rank (ClickRankFragment): fragments that no
 * screen hosts, here in a plain FragmentActivity; a tap opens the later article screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static ArticleListItemFragment category(int id, String name) {
        Bundle args = new Bundle();
        args.putInt(ArticleListItemFragment.KEY_PAGE_INDEX, 0);
        args.putParcelable(ArticleClassificationDbBean.class.getSimpleName(),
                new ArticleClassificationDbBean(new PBArticleCategory.Builder().id(id).name(name).build()));
        ArticleListItemFragment fragment = new ArticleListItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The article screen the tap on the row started, with the article it was handed. */
    static PBArticle tapOpens(View row) {
        return (PBArticle) tapped(row).getIntent().getSerializableExtra(ArticleDetailActivity.ARTICLE_DATA);
    }

    /** The article screen the tap on the row started. */
    static Activity tapped(View row) {
        Session.tap(row);
        Activity detail = AppDriver.next(5000);
        assertTrue(detail instanceof ArticleDetailActivity);
        return detail;
    }

    static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryPagedByTimeRefreshedAndRetriedWhenNoneCame() throws Exception {
        AppDriver.main();
        ArticleListItemFragment fragment = category(1, "推荐");
        FragmentActivity host = host(fragment);
        SuperRecyclerView list = (SuperRecyclerView) host.findViewById(R.id.home_item_list);
        RecyclerView rows = list.getRecyclerView();
        // A page of 10, then (its end in view) the next page, older than the last article shown: 14, and the end row.
        assertTrue(Later.waitFor(() -> rows.getAdapter().getItemCount() == 15));
        AppDriver.settle(300);
        assertEquals("夏天喝水的五个好习惯", text(rows, 0, R.id.item_article_title));
        assertEquals("1820", text(rows, 0, R.id.item_article_pv));
        rows.scrollToPosition(13);
        AppDriver.settle(300);
        assertEquals("省电小妙招", text(rows, 13, R.id.item_article_title));

        // Read on another device, then pulled down: the newest page again, with the server's count.
        new java.net.URL(System.getProperty("fafala.server") + "/article/101.html").openStream().close();
        fragment.onRefresh();
        rows.scrollToPosition(0);
        assertTrue(Later.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "1821".equals(text(rows, 0, R.id.item_article_pv))));

        rows.scrollToPosition(0);
        AppDriver.settle(300);
        assertEquals(101, (int) tapOpens(rows.getChildAt(0)).id);

        // A category the server does not know: its refusal, and the retry panel.
        ShadowToast.reset();
        FragmentActivity none = host(category(99, "无"));
        assertTrue(Later.waitFor(() -> none.findViewById(R.id.load_data_layout).isShown()));
        assertEquals("没有这个分类", ShadowToast.getTextOfLatestToast());
        Session.tap(none.findViewById(R.id.load_data_btn));
        assertTrue(Later.waitFor(() -> none.findViewById(R.id.load_data_layout).isShown()));
    }

    @Test
    public void theClickRankFromTheServerThenFromItsCache() {
        AppDriver.main();
        Bundle args = new Bundle();
        args.putInt(ClickRankFragment.class.getSimpleName(), 0);
        ClickRankFragment fragment = new ClickRankFragment();
        fragment.setArguments(args);
        FragmentActivity host = host(fragment);
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.rank_rv);
        assertTrue(Later.waitFor(() -> rows.getAdapter().getItemCount() == 10));
        AppDriver.settle(300);
        assertEquals("十分钟快手凉面", ((TextView) rows.getChildAt(0).findViewById(R.id.item_article_title)).getText().toString());
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.rank_index_tv)).getText().toString());
        assertEquals(401, (int) tapOpens(rows.getChildAt(0)).id);

        // Opened again: the rank kept from the last answer is there at once.
        ClickRankFragment again = new ClickRankFragment();
        again.setArguments(args);
        RecyclerView cached = (RecyclerView) host(again).findViewById(R.id.rank_rv);
        assertEquals(10, cached.getAdapter().getItemCount());
    }
}
