/*
 * Redraws the personal-info views when run, such as when posted to the main thread.
 */
package com.elvetor.fafala.ui.activity;

class PersonalInfoRefreshRunnable implements Runnable {
    final PersonalInfoActivity activity;
    PersonalInfoRefreshRunnable(PersonalInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshViews();
    }
}
