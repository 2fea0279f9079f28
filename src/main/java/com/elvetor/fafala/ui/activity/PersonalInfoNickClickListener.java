/*
 * Sends clicks on the nick button into PersonalInfoActivity.onClick(View), which is shared with
 * the other personal-info listeners.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced forwarder for personal_info_nick_btn. It passes the clicked view to
 * PersonalInfoActivity.onClick.
 */
class PersonalInfoNickClickListener extends DebouncingOnClickListener {
  final PersonalInfoActivity$$ViewBinder binder;
  final PersonalInfoActivity activity;
  /**
   * Both references are final and set once; doClick reads only the activity.
   */
  PersonalInfoNickClickListener(PersonalInfoActivity$$ViewBinder binder,PersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
