/*
 * Debounced click listener built by AboutActivity's view binder; ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks, and each click that passes calls the
 * activity's no-argument onClick without passing the tapped view.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder binder;
  final AboutActivity activity;
  AboutClickListener(AboutActivity$$ViewBinder binder,AboutActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(
    View p0
  ) {
    activity.onClick();
  }

}
