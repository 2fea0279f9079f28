/*
 * Hands a fetched invite message to the invite screen's adapter for display.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.data.protobuf.ConfigPb;

class DetailInviteDataRunnable implements Runnable {
    final DetailInviteActivity.InviteCallback task;
    final DetailInviteActivity activity;
    final ConfigPb.msg_get_invite invite;
    DetailInviteDataRunnable(DetailInviteActivity.InviteCallback task, DetailInviteActivity activity, ConfigPb.msg_get_invite invite) {
        this.task = task;
        this.activity = activity;
        this.invite = invite;
    }
    @Override
    public void run() {
        // The adapter change must run on the main thread, so this is posted from the callback
        // rather than called there.
        activity.adapter.setInviteList(invite);
    }
}
