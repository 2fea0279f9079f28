/*
 * Shows cached articles on a home-item page: it builds a new paginator each time, marks more data
 * as loadable, puts the list into the adapter as the first page, reveals the list and ends the
 * refresh.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import com.paginate.Paginate;

import java.util.ArrayList;

class HomeItemRefreshTask implements Runnable {
    final HomeItemFragment.LoadCacheThread parent;
    final ArrayList list;


    HomeItemRefreshTask(HomeItemFragment.LoadCacheThread parent, ArrayList list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        HomeItemFragment fragment = this.parent.fragment;
        // Unlike HomeItemLoadResultTask, this rebuilds the paginator on every run rather than only
        // when it is null.
        fragment.paginator = Paginate.with(fragment.mArticleListView, fragment).setLoadingTriggerThreshold(5)
                .addLoadingListItem(true).setLoadingListItemCreator(fragment.new LoadMoreFactory()).build();
        fragment.loadComplete = false;
        fragment.paginator.setHasMoreDataToLoad(false);
        // Position 0 makes the cached list the first page.
        this.parent.fragment.articleAdapter.setArticles(this.list, 0);
        this.parent.fragment.mLoadingDataImg.setVisibility(View.GONE);
        this.parent.fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
        this.parent.fragment.mPullRefreshLayout.refreshComplete();
    }

}
