package com.elvetor.fafala.ui.activity;

import android.support.v7.app.j;

import com.elvetor.fafala.R;

class CashAdvanceSuccessRunnable implements Runnable {
    final CashAdvanceActivity.UserInfoCallback task;
    CashAdvanceSuccessRunnable(CashAdvanceActivity.UserInfoCallback task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Cancels the progress dialog before the result dialog is built and stored in
        // activity.dialog.
        task.activity.progressDialog.cancel();
        j.a builder = new j.a(task.activity);
        builder.a(false);
        builder.a(R.string.getting_cash_title);
        builder.b(task.activity.getString(R.string.cash_record_statu_success));
        // The confirm button clears activity.dialog and finishes the activity.
        builder.a(R.string.app_confirm, new CashAdvanceSuccessClickListener(this));
        task.activity.dialog = builder.c();
    }
}
