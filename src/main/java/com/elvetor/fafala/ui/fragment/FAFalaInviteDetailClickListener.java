/*
 * Forwards clicks to MyFragment's onClick after the debouncing base class has filtered out quick
 * repeat taps.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} listener.
 */
class FAFalaInviteDetailClickListener extends DebouncingOnClickListener {
  final MyFragment$$ViewBinder binder;

  final MyFragment fragment;

  /**
   * Keeps the fragment whose onClick receives the clicks for as long as this listener stays
   * attached.
   */
  FAFalaInviteDetailClickListener(MyFragment$$ViewBinder binder, MyFragment fragment) {

    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * Gets only the clicks the base class accepts; passing the view on lets onClick choose by its
   * id.
   */
  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
