package com.elvetor.fafala.ui.fragment;

import android.view.View;

import com.paginate.b_2;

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
        // Position 0 is the first page. The paginator is built only once, on the first result.
        if (this.position == 0) {
            this.fragment.mLoadingDataImg.setVisibility(View.GONE);
            this.fragment.mPullRefreshLayout.setVisibility(View.VISIBLE);
            if (this.fragment.paginator == null) {
                this.fragment.paginator = b_2.a(this.fragment.mArticleListView, this.fragment)
                        .a(5).a(true).a(this.fragment.new LoadingItemCreator()).a();
            }
        }
        // An empty page marks loading complete; any items reset that flag.
        if (this.list.size() > 0) {
            this.fragment.loadComplete = false;
            this.fragment.paginator.a(false);
        } else {
            this.fragment.loadComplete = true;
            this.fragment.paginator.a(true);
        }
        // Articles are added only while the fragment is not destroyed. The cache write runs on its
        // own thread.
        if (this.list != null && this.list.size() > 0 && !this.fragment.destroyed.get()) {
            this.fragment.articleAdapter.addArticles(this.list, this.position);
            new Thread(new HomeItemCacheTask(this)).start();
        }
        this.fragment.mPullRefreshLayout.d();
    }
}
