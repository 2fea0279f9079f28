/*
 * Debouncing click listener that passes the clicked view to LoginFragment.onClick, so one handler
 * there can tell the login views apart.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} listener.
 */
class LoginClickListener extends DebouncingOnClickListener {
  final LoginFragment$$ViewBinder binder;

  final LoginFragment fragment;

  LoginClickListener(LoginFragment$$ViewBinder binder, LoginFragment fragment) {

    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
