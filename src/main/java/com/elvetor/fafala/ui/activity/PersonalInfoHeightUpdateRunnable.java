/*
 * Redraws the personal-info views after the height dialog's choice is stored.
 */
package com.elvetor.fafala.ui.activity;

class PersonalInfoHeightUpdateRunnable implements Runnable {
    final PersonalInfoHeightDialogListener listener;
    PersonalInfoHeightUpdateRunnable(PersonalInfoHeightDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.refreshViews();
    }
}
