/*
 * Second debouncing click listener with the same behavior, passing the clicked view to
 * LoginFragment.onClick.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} listener.
 */
class LoginClickListenerAlt extends DebouncingOnClickListener {
  final LoginFragment$$ViewBinder binder;

  final LoginFragment fragment;

  LoginClickListenerAlt(LoginFragment$$ViewBinder binder, LoginFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
