/*
 * Forwards each click that passes the debounce to PersonalInfoActivity.onClick with the clicked
 * view, for the address entry.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PersonalInfoAddressClickListener extends DebouncingOnClickListener {
  final PersonalInfoActivity$$ViewBinder binder;

  final PersonalInfoActivity activity;

  PersonalInfoAddressClickListener(PersonalInfoActivity$$ViewBinder binder, PersonalInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The activity branches on the view it receives, so this listener only passes it through.
    this.activity.onClick(view);
  }
}
