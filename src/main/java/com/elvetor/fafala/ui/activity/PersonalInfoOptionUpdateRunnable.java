/*
 * Redraws the personal-info views after the option dialog's choice is stored.
 */
package com.elvetor.fafala.ui.activity;

class PersonalInfoOptionUpdateRunnable implements Runnable {
    final PersonalInfoOptionDialogListener listener;
    PersonalInfoOptionUpdateRunnable(PersonalInfoOptionDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.refreshViews();
    }
}
