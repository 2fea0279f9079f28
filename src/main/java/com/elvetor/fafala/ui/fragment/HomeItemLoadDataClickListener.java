/*
 * Sends each debounced click on to HomeItemFragment's onClick.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain butterknife.internal.DebouncingOnClickListener debouncing} listener.
 */
class HomeItemLoadDataClickListener extends DebouncingOnClickListener {
  final HomeItemFragment$$ViewBinder binder;

  final HomeItemFragment fragment;

  /**
   * Keeps the fragment that is told about each accepted click.
   */
  HomeItemLoadDataClickListener(HomeItemFragment$$ViewBinder binder, HomeItemFragment fragment) {

    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * The clicked view is not passed on: the fragment's onClick takes no arguments, so every click
   * this listener accepts triggers the same action.
   */
  @Override
  public void doClick(View view) {
    fragment.onClick();
  }
}
