/*
 * Second debounced click listener from FavActivity's view binder; like FavClickListener, it
 * forwards each accepted click and its view to FavActivity.onClick.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavClickListener2 extends DebouncingOnClickListener {
  final FavActivity$$ViewBinder binder;
  final FavActivity activity;
  FavClickListener2(FavActivity$$ViewBinder binder,FavActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
