/*
 * Forwards each click that passes the debounce to SettingActivity.onClick with the clicked view.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingClickListener5 extends DebouncingOnClickListener {
    final SettingActivity$$ViewBinder binder;
    final SettingActivity activity;
    SettingClickListener5(SettingActivity$$ViewBinder binder, SettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity decides what to do from the view passed here.
        this.activity.onClick(view);
    }
}
