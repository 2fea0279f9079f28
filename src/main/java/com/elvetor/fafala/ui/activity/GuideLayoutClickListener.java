/*
 * Debounced click listener from MainActivity's view binder; each accepted click calls
 * guideLayoutClick on the activity, and the clicked view is not passed on.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuideLayoutClickListener extends DebouncingOnClickListener {
  final MainActivity$$ViewBinder binder;
  final MainActivity activity;
  GuideLayoutClickListener(MainActivity$$ViewBinder binder,MainActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.guideLayoutClick();
  }

}
