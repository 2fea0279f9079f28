/*
 * Debouncing click listener that sends clicks on the sign button to SignFragment.onClick, which
 * takes no view argument.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} listener.
 */
class SignClickListener extends DebouncingOnClickListener {
  final SignFragment$$ViewBinder binder;

  final SignFragment fragment;

  SignClickListener(SignFragment$$ViewBinder binder, SignFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick();
  }
}
