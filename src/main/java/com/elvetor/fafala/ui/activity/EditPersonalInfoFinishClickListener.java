/*
 * Forwards a tap to EditPersonalInfoActivity's onClick(View), passing the tapped view on;
 * ButterKnife's debouncing base ignores further taps until the main thread has moved on.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditPersonalInfoFinishClickListener extends DebouncingOnClickListener {
  final EditPersonalInfoActivity$$ViewBinder binder;
  final EditPersonalInfoActivity activity;
  EditPersonalInfoFinishClickListener(EditPersonalInfoActivity$$ViewBinder binder,EditPersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
