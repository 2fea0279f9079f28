/*
 * Forwards a tap on the bound view to DetailShareActivity's no-argument onClick(), dropping the
 * view; ButterKnife's debouncing base ignores further taps until the main thread has moved on.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailShareBackClickListener extends DebouncingOnClickListener {
    final DetailShareActivity$$ViewBinder binder;
    final DetailShareActivity activity;
    DetailShareBackClickListener(DetailShareActivity$$ViewBinder binder, DetailShareActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick();
    }
}
