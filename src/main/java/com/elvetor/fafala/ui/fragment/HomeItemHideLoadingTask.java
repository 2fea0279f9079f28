/*
 * Runnable that ends a home-item load: it hides the loading image and shows the empty-data layout
 * only when the adapter has no items.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

class HomeItemHideLoadingTask implements java.lang.Runnable {
    final HomeItemFragment fragment;

    HomeItemHideLoadingTask(HomeItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mLoadingDataImg.setVisibility(View.GONE);
        if (this.fragment.articleAdapter.getItemCount() <= 0) {
            this.fragment.mLoadDataLayout.setVisibility(View.VISIBLE);
        }
        // Clearing this flag lets a later page request go ahead.
        this.fragment.loadingMore = false;
    }
}
