/*
 * Starts the invite refresh as if the user had pulled.
 */
package com.elvetor.fafala.ui.activity;

class DetailInviteRefreshRunnable implements Runnable {
    final DetailInviteActivity activity;
    DetailInviteRefreshRunnable(DetailInviteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // This makes the layout call its handler's onRefreshBegin, which starts loadInvites.
        activity.mRefleshLayout.autoRefresh();
    }
}
