/*
 * Confirm-button handler for the withdraw-success dialog: it closes the dialog, drops the
 * activity's reference to it, then finishes the activity.
 */
package com.elvetor.fafala.ui.activity;

import android.content.DialogInterface;

class CashAdvanceSuccessClickListener implements DialogInterface.OnClickListener {
    final CashAdvanceSuccessRunnable runnable;
    CashAdvanceSuccessClickListener(CashAdvanceSuccessRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.task.activity.dialog.dismiss();
        // Clearing the field leaves the activity holding no closed dialog.
        runnable.task.activity.dialog = null;
        runnable.task.activity.finish();
    }
}
