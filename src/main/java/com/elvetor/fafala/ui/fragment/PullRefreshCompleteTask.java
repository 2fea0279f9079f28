/*
 * Runnable that ends MyFragment's pull-refresh animation once user info has been handled.
 */
package com.elvetor.fafala.ui.fragment;

class PullRefreshCompleteTask implements java.lang.Runnable {
    final MyFragment.UserInfoCallback callback;
    final MyFragment fragment;


    PullRefreshCompleteTask(MyFragment.UserInfoCallback callback, MyFragment fragment) {
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mPullRefreshLayout.refreshComplete();
    }

}
