/*
 * Sends clicks on the modify button into PersonalInfoActivity.onClick(View), which the other
 * personal-info buttons also reach.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced forwarder for modify_btn. PersonalInfoActivity.onClick receives the clicked view.
 */
class PersonalInfoModifyClickListener extends DebouncingOnClickListener {
  final PersonalInfoActivity$$ViewBinder binder;
  final PersonalInfoActivity activity;
  /**
   * Both references are final and set once; doClick reads only the activity.
   */
  PersonalInfoModifyClickListener(PersonalInfoActivity$$ViewBinder binder,PersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
