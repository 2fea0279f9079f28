/*
 * Runnable that gives a fetched rank list to the fragment's adapter through setRanks and ends the
 * refresh, doing neither once the fragment is destroyed.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import java.util.List;

class IncomeRankUpdateTask implements Runnable {
    final IncomeRankFragment fragment;
    final List items;

    IncomeRankUpdateTask(IncomeRankFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override public void run() {
        if (!fragment.destroyed.get()) {
            fragment.adapter.setRanks(items);
            fragment.mRankPullRefreshLayout.refreshComplete();
        }
    }
}
