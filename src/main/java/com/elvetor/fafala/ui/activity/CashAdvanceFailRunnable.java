/*
 * Handles a failed withdraw by closing the activity's progress dialog and showing the cash-failure
 * toast from the string resources.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;

class CashAdvanceFailRunnable implements Runnable {
    final CashAdvanceActivity.WithdrawCallback task;
    CashAdvanceFailRunnable(CashAdvanceActivity.WithdrawCallback task) {
        this.task = task;
    }
    @Override
    public void run() {
        // It touches a dialog and shows a toast, so it must run on the main thread.
        task.activity.progressDialog.dismiss();
        ToastHelper.getInstance().showToast(task.activity, task.activity.getString(R.string.get_cash_fail_tips));
    }
}
