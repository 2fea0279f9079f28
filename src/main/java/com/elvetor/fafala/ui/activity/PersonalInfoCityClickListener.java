/*
 * Forwards each click that passes the debounce to PersonalInfoActivity.onClick, passing the
 * clicked view.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PersonalInfoCityClickListener extends DebouncingOnClickListener {
  final PersonalInfoActivity$$ViewBinder binder;

  final PersonalInfoActivity activity;

  PersonalInfoCityClickListener(PersonalInfoActivity$$ViewBinder binder, PersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The activity tells this view apart from the other personal-info views by the view passed
    // here.
    this.activity.onClick(view);
  }
}
