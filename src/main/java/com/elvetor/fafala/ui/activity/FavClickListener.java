/*
 * Debounced click listener from FavActivity's view binder; each accepted click is forwarded, with
 * the clicked view, to FavActivity.onClick.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavClickListener extends DebouncingOnClickListener {
  final FavActivity$$ViewBinder binder;
  final FavActivity activity;
  FavClickListener(FavActivity$$ViewBinder binder,FavActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }

}
