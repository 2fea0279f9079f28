/*
 * Binds GuideActivity's pager and indicator row. bind finds each required id in source, casts it
 * to the field's type and stores it, and unbind sets both fields back to null.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.guide_viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.guide_indicator_llt, "field 'mIndicatorLlt'");
    target.mIndicatorLlt = finder.castView(view, R.id.guide_indicator_llt, "field 'mIndicatorLlt'");
  }

  @Override public void unbind(T target) {
    target.mViewpager = null;
    target.mIndicatorLlt = null;
  }
}
