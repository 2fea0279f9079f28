/*
 * Forwards each click that passes the debounce to CashRecordActivity.onClick, which takes no
 * arguments, so the clicked view is dropped.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CashRecordClickListener extends DebouncingOnClickListener {
    final CashRecordActivity$$ViewBinder binder;
    final CashRecordActivity activity;
    CashRecordClickListener(CashRecordActivity$$ViewBinder binder, CashRecordActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The view is not passed on, so the activity cannot tell which bound view fired.
        this.activity.onClick();
    }
}
