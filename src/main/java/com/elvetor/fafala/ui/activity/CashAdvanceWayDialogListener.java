/*
 * Applies the withdraw method chosen in the shared number picker. Confirm stores the value as
 * wayIndex, shows its label, and toggles the account input; cancel changes nothing.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import com.elvetor.fafala.ui.customviews.FlexibleDialog;

class CashAdvanceWayDialogListener implements FlexibleDialog.ButtonCallback {
    final CashAdvanceActivity activity;
    CashAdvanceWayDialogListener(CashAdvanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.wayIndex = activity.numberPicker.getValue();
        // The picker value indexes wayValues directly, so its range must match that array.
        activity.mWayTv.setText(activity.wayValues[activity.wayIndex]);
        // Only index 1 shows the account input; every other value hides it, and GONE also frees
        // its layout space.
        if (activity.wayIndex == 1) {
            activity.mAlipayAccountInput.setVisibility(View.VISIBLE);
        } else {
            activity.mAlipayAccountInput.setVisibility(View.GONE);
        }
    }
}
