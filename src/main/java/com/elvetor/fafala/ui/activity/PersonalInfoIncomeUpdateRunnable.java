/*
 * Redraws the personal-info views after the income dialog's choice is stored.
 */
package com.elvetor.fafala.ui.activity;

class PersonalInfoIncomeUpdateRunnable implements Runnable {
    final PersonalInfoIncomeDialogListener listener;
    PersonalInfoIncomeUpdateRunnable(PersonalInfoIncomeDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.refreshViews();
    }
}
