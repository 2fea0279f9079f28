/*
 * Ends the invite screen's refresh animation after a failed load, so the user can pull again.
 */
package com.elvetor.fafala.ui.activity;

class DetailInviteRefreshDoneOnErrorRunnable implements Runnable {
    final DetailInviteActivity.InviteCallback task;
    final DetailInviteActivity activity;
    DetailInviteRefreshDoneOnErrorRunnable(DetailInviteActivity.InviteCallback task, DetailInviteActivity activity) {
        this.task = task;
        this.activity = activity;
    }
    @Override
    public void run() {
        // Without this call the layout would stay refreshing after an error.
        activity.mRefleshLayout.refreshComplete();
    }
}
