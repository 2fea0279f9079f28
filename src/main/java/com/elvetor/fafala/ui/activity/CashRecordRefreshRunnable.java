/*
 * Starts the cash-record refresh as if the user had pulled.
 */
package com.elvetor.fafala.ui.activity;

class CashRecordRefreshRunnable implements Runnable {
    final CashRecordActivity activity;
    CashRecordRefreshRunnable(CashRecordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // This makes the layout call its handler's onRefreshBegin, which starts loadRecords.
        activity.mRefleshLayout.autoRefresh();
    }
}
