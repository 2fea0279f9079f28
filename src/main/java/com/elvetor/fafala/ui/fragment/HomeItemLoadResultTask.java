/*
 * Applies one loaded page of articles to a home-item page. Position 0 is the first page: it swaps
 * the loading image for the pull-refresh list and builds the paginator once. A non-empty list goes
 * into the adapter at the given position and is then cached on a new background thread through
 * HomeItemCacheTask.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import com.paginate.Paginate;

import java.util.ArrayList;

class HomeItemLoadResultTask implements Runnable {
    final HomeItemFragment fragment;
    final  int position;
    final  ArrayList list;

    HomeItemLoadResultTask(HomeItemFragment fragment, int position, ArrayList list) {
        this.fragment = fragment;
        this.position = position;
        this.list = list;
    }

    @Override
    public void run() {
        // The page's views may have gone (unbound) since the result was posted: it then applies to nothing.
        if (this.fragment.destroyed.get()) return;
        // Only the first page changes which views are visible; later pages just append.
        if (this.position == 0) {
            this.fragment.mLoadingDataImg.setVisibility(View.GONE);
            this.fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
            // The paginator is built once, with a trigger threshold of 5 items and a loading row
            // from LoadMoreFactory, then reused for every later page.
            if (this.fragment.paginator == null) {
                this.fragment.paginator = Paginate.with(this.fragment.mArticleListView, this.fragment)
                        .setLoadingTriggerThreshold(5).addLoadingListItem(true).setLoadingListItemCreator(this.fragment.new LoadMoreFactory()).build();
            }
        }
        if (this.list.size() > 0) {
            this.fragment.loadComplete = false;
            this.fragment.paginator.setHasMoreDataToLoad(false);
        } else {
            this.fragment.loadComplete = true;
            this.fragment.paginator.setHasMoreDataToLoad(true);
        }
        if (this.list != null && this.list.size() > 0 && !this.fragment.destroyed.get()) {
            this.fragment.articleAdapter.setArticles(this.list, this.position);
            // Caching runs on its own thread so that serializing and writing the list stay off the
            // thread that runs this task.
            new Thread(new HomeItemCacheTask(this)).start();
        }
        // Runs even when the list is empty, so the pull-refresh header always closes.
        this.fragment.mPullRefreshLayout.refreshComplete();
    }
}
