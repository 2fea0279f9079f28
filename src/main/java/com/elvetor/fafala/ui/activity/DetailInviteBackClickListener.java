/*
 * Forwards a tap on the bound view to DetailInviteActivity's no-argument onClick(), dropping the
 * view; ButterKnife's debouncing base ignores further taps until the main thread has moved on.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailInviteBackClickListener extends DebouncingOnClickListener {
    final DetailInviteActivity$$ViewBinder binder;
    final DetailInviteActivity activity;
    DetailInviteBackClickListener(DetailInviteActivity$$ViewBinder binder, DetailInviteActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick();
    }
}
