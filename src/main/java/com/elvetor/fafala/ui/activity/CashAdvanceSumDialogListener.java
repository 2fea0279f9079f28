/*
 * Applies the amount chosen in the activity's shared number picker. Confirm stores the picker
 * value as sumIndex and shows the matching sumValues entry, and cancel does nothing.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.ui.customviews.FlexibleDialog;

class CashAdvanceSumDialogListener implements FlexibleDialog.ButtonCallback {
    final CashAdvanceActivity activity;
    CashAdvanceSumDialogListener(CashAdvanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // The value is used directly as an index, so the picker's range must stay within 0 to
        // sumValues.length - 1.
        activity.sumIndex = activity.numberPicker.getValue();
        activity.mSumTv.setText(activity.sumValues[activity.sumIndex]);
    }
}
