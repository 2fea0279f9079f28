/*
 * Hands clicks from one bound view to the same EditPersonalInfoActivity.onClick(View) that the
 * back and finish listeners call.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click forwarder. It passes the clicked view unchanged to
 * EditPersonalInfoActivity.onClick.
 */
class EditPersonalInfoClearClickListener extends DebouncingOnClickListener {
  final EditPersonalInfoActivity$$ViewBinder binder;
  final EditPersonalInfoActivity activity;
  /**
   * Only the activity reference is read in doClick; the binder is kept alongside it and set once.
   */
  EditPersonalInfoClearClickListener(EditPersonalInfoActivity$$ViewBinder binder,EditPersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
