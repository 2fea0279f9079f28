/*
 * Redraws the personal-info views after the weight dialog's choice is stored.
 */
package com.elvetor.fafala.ui.activity;

class PersonalInfoWeightUpdateRunnable implements Runnable {
    final PersonalInfoWeightDialogListener listener;
    PersonalInfoWeightUpdateRunnable(PersonalInfoWeightDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.refreshViews();
    }
}
