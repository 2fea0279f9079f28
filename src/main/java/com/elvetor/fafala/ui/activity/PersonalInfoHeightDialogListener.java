/*
 * On confirm, stores the shared number picker's value as the activity's sexIndex and redraws the
 * personal-info views; cancel changes nothing.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.ui.customviews.FlexibleDialog;

class PersonalInfoHeightDialogListener implements FlexibleDialog.ButtonCallback {
    final PersonalInfoActivity activity;
    PersonalInfoHeightDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.sexIndex = activity.numberPicker.getValue();
        // The value is set first, so the redraw reads the new selection.
        activity.runOnUiThread(new PersonalInfoHeightUpdateRunnable(this));
    }
}
