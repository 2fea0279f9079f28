/*
 * Hands a fetched cash-records message to the activity's list adapter, which renders it.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.data.protobuf.ConfigPb;

class CashRecordDataRunnable implements Runnable {
    final CashRecordActivity.CashRecordCallback task;
    final CashRecordActivity activity;
    final ConfigPb.msg_get_cash_records records;
    CashRecordDataRunnable(CashRecordActivity.CashRecordCallback task, CashRecordActivity activity, ConfigPb.msg_get_cash_records records) {
        this.task = task;
        this.activity = activity;
        this.records = records;
    }
    @Override
    public void run() {
        // The adapter change must run on the main thread, so this is posted rather than called
        // from the callback thread.
        activity.adapter.setCashRecords(records);
    }
}
