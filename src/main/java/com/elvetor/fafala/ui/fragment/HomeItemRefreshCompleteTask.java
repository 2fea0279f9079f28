/*
 * Starts the pull-refresh animation on a home-item page, but only while its refresh layout is
 * still bound (the field is null otherwise).
 */
package com.elvetor.fafala.ui.fragment;

class HomeItemRefreshCompleteTask implements java.lang.Runnable {
    final HomeItemFragment fragment;

    HomeItemRefreshCompleteTask(HomeItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.mPullRefreshLayout != null) {
            this.fragment.mPullRefreshLayout.autoRefresh();
        }
    }
}
