/*
 * Forwards each click that passes the debounce to CashAdvanceActivity.onClick with the clicked
 * view.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CashAdvanceClickListener3 extends DebouncingOnClickListener {
    final CashAdvanceActivity$$ViewBinder binder;
    final CashAdvanceActivity activity;
    CashAdvanceClickListener3(CashAdvanceActivity$$ViewBinder binder, CashAdvanceActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity branches on the view it receives, so this listener needs no view-specific
        // logic.
        this.activity.onClick(view);
    }
}
