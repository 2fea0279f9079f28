/*
 * Runnable that startRefresh posts with a delay. It asks the pull-to-refresh layout for an
 * automatic refresh, and skips the call if unbind has already cleared the field.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

class ShareRankStopRefreshTask implements Runnable {
    final ShareRankFragment fragment;

    ShareRankStopRefreshTask(ShareRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        if (fragment.mRankPullRefreshLayout != null) {
            fragment.mRankPullRefreshLayout.autoRefresh();
        }
    }
}
