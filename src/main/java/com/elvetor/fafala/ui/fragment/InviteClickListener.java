/*
 * Debouncing click listener that forwards clicks on the invite view to InviteFragment.onClick,
 * which takes no view argument.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} listener.
 */
class InviteClickListener extends DebouncingOnClickListener {
  final InviteFragment$$ViewBinder binder;

  final InviteFragment fragment;

  InviteClickListener(InviteFragment$$ViewBinder binder, InviteFragment fragment) {

    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is not passed on, because the fragment's handler takes no arguments.
    fragment.onClick();
  }
}
