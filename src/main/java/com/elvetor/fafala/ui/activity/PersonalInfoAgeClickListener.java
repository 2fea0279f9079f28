/*
 * Connects the age button to PersonalInfoActivity's single onClick(View), the same entry point
 * that the other personal-info listeners use.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced forwarder for personal_info_age_btn. The clicked view goes unchanged to
 * PersonalInfoActivity.onClick.
 */
class PersonalInfoAgeClickListener extends DebouncingOnClickListener {
  final PersonalInfoActivity$$ViewBinder binder;
  final PersonalInfoActivity activity;
  /**
   * Both references are final and set once; doClick reads only the activity.
   */
  PersonalInfoAgeClickListener(PersonalInfoActivity$$ViewBinder binder,PersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
