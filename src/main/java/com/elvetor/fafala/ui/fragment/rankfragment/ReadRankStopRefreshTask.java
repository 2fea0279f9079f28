/*
 * Runnable that asks the fragment's pull-to-refresh layout for an automatic refresh, and skips the
 * call while that field is null.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

class ReadRankStopRefreshTask implements Runnable {
    final ReadRankFragment fragment;

    ReadRankStopRefreshTask(ReadRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        if (fragment.mRankPullRefreshLayout != null) {
            fragment.mRankPullRefreshLayout.autoRefresh();
        }
    }
}
