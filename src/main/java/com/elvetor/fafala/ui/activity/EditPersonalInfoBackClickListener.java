/*
 * Forwards clicks from one bound view of the personal-info edit screen into the activity's
 * onClick(View), which the clear and finish listeners call too.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced forwarder for another view. The clicked view goes unchanged to
 * EditPersonalInfoActivity.onClick.
 */
class EditPersonalInfoBackClickListener extends DebouncingOnClickListener {
  final EditPersonalInfoActivity$$ViewBinder binder;
  final EditPersonalInfoActivity activity;
  /**
   * Both references are set once and kept final, so the listener keeps the activity reachable for
   * as long as the view holds the listener.
   */
  EditPersonalInfoBackClickListener(EditPersonalInfoActivity$$ViewBinder binder,EditPersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
