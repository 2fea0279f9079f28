/*
 * Runs after the user-info callback and cancels the progress dialog. It then shows a success alert
 * whose only way out is the confirm button that CashAdvanceSuccessClickListener handles.
 */
package com.elvetor.fafala.ui.activity;

import android.support.v7.app.AlertDialog;

import com.elvetor.fafala.R;

class CashAdvanceSuccessRunnable implements Runnable {
    final CashAdvanceActivity.UserInfoCallback task;
    CashAdvanceSuccessRunnable(CashAdvanceActivity.UserInfoCallback task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.activity.progressDialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        // The dialog is not cancelable, so back presses and outside taps leave it open until
        // confirm.
        builder.setCancelable(false);
        builder.setTitle(R.string.getting_cash_title);
        builder.setMessage(task.activity.getString(R.string.cash_record_statu_success));
        builder.setPositiveButton(R.string.app_confirm, new CashAdvanceSuccessClickListener(this));
        // The shown dialog is stored so the button listener can dismiss it and null the field.
        task.activity.dialog = builder.show();
    }
}
