/*
 * Binds MainActivity's guide overlay, tab group and Home radio button. Taps on the overlay go
 * through a debounced listener to guideLayoutClick, and unbind nulls the three fields.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.fafala.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id serves both a field and a click method, so the description names both, and the one
    // view found is stored and also given the listener.
    view = finder.findRequiredView(source, R.id.main_activity_guide_layout, "field 'mMainActivityGuideLayout' and method 'guideLayoutClick'");
    target.mMainActivityGuideLayout = finder.castView(view, R.id.main_activity_guide_layout, "field 'mMainActivityGuideLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.guideLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_rg_menu, "field 'mTabRgMenu'");
    target.mTabRgMenu = finder.castView(view, R.id.tab_rg_menu, "field 'mTabRgMenu'");
    view = finder.findRequiredView(source, R.id.nav_home, "field 'mHomeRadio'");
    target.mHomeRadio = finder.castView(view, R.id.nav_home, "field 'mHomeRadio'");
  }

  @Override public void unbind(T target) {
    target.mMainActivityGuideLayout = null;
    target.mTabRgMenu = null;
    target.mHomeRadio = null;
  }
}
