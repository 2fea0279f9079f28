/*
 * Posted as a Runnable, it stops the cash record screen's pull-to-refresh indicator and keeps the
 * callback and activity it was given.
 */
package com.elvetor.fafala.ui.activity;

class CashRecordLoadErrorRunnable implements Runnable {
    final CashRecordActivity.CashRecordCallback task;
    final CashRecordActivity activity;
    CashRecordLoadErrorRunnable(CashRecordActivity.CashRecordCallback task, CashRecordActivity activity) {
        this.task = task;
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.mRefleshLayout.refreshComplete();
    }
}
