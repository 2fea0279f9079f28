package com.elvetor.fafala.ui.fragment.rankfragment;

import java.util.ArrayList;
import java.util.List;

class ShareRankUpdateTask implements Runnable {
    final ShareRankFragment fragment;
    final List items;

    ShareRankUpdateTask(ShareRankFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override public void run() {
        // A null or empty list is ignored, leaving the previous list untouched, but the refresh
        // is still completed. articles gets its own copy.
        if (null != items && items.size() > 0) {
            if (!fragment.destroyed.get()) {
                fragment.adapter.setArticles(items);
                fragment.articles = new ArrayList(items);
                fragment.mRankPullRefreshLayout.refreshComplete();
            }
        } else if (!fragment.destroyed.get()) {
            fragment.mRankPullRefreshLayout.refreshComplete();
        }
    }
}
