package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.ui.customviews.FlexibleDialog;

/**
 * On confirm, stores the shared number picker's value as jobIndex and redraws the personal-info
 * views; cancel changes nothing.
 */
class PersonalInfoWeightDialogListener implements FlexibleDialog.ButtonCallback {
    final PersonalInfoActivity activity;
    PersonalInfoWeightDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.jobIndex = activity.numberPicker.getValue();
        // The index is set before the redraw is queued, so refreshViews reads the new value.
        activity.runOnUiThread(new PersonalInfoWeightUpdateRunnable(this));
    }
}
