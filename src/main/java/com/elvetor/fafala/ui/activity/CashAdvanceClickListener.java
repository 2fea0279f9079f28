/*
 * Debounced click listener built by CashAdvanceActivity's view binder; each click that passes
 * ButterKnife's repeat-click filter goes to the activity's onClick along with the clicked view.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CashAdvanceClickListener extends DebouncingOnClickListener {
  final CashAdvanceActivity$$ViewBinder binder;
  final CashAdvanceActivity activity;
  CashAdvanceClickListener(CashAdvanceActivity$$ViewBinder binder,CashAdvanceActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
