package com.elvetor.fafala.ui.activity;

/**
 * Makes the same refresh-layout call as DetailInviteRefreshDoneOnErrorRunnable; keep the two in
 * step.
 */
class DetailInviteRefreshDoneRunnable implements Runnable {
    final DetailInviteActivity.InviteCallback task;
    final DetailInviteActivity activity;
    DetailInviteRefreshDoneRunnable(DetailInviteActivity.InviteCallback task, DetailInviteActivity activity) {
        this.task = task;
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.mRefleshLayout.refreshComplete();
    }
}
