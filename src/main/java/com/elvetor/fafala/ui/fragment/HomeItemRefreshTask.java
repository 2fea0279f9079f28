package com.elvetor.fafala.ui.fragment;

import android.view.View;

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
        // Cached articles go in at position 0. After that, the loading image is hidden and the
        // list layout is shown.
        this.parent.fragment.articleAdapter.setArticles(this.list, 0);
        this.parent.fragment.mLoadingDataImg.setVisibility(View.GONE);
        this.parent.fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
        this.parent.fragment.mPullRefreshLayout.refreshComplete();
    }

}
