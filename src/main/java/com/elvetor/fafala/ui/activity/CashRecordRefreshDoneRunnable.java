/*
 * Ends the pull-to-refresh animation on the cash-record screen when a load finishes.
 */
package com.elvetor.fafala.ui.activity;

class CashRecordRefreshDoneRunnable implements Runnable {
    final CashRecordActivity.CashRecordCallback task;
    final CashRecordActivity activity;
    CashRecordRefreshDoneRunnable(CashRecordActivity.CashRecordCallback task, CashRecordActivity activity) {
        this.task = task;
        this.activity = activity;
    }
    @Override
    public void run() {
        // Without this call the layout stays in its refreshing state.
        activity.mRefleshLayout.refreshComplete();
    }
}
