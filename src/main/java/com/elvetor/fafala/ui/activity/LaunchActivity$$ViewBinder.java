/*
 * Binds LaunchActivity's two splash images. bind finds each required id in source, casts it to the
 * field's ImageView type and stores it, and unbind sets both back to null.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launch_desc_iv, "field 'mDescIv'");
    target.mDescIv = finder.castView(view, R.id.launch_desc_iv, "field 'mDescIv'");
    view = finder.findRequiredView(source, R.id.launch_logo_iv, "field 'mLogoIv'");
    target.mLogoIv = finder.castView(view, R.id.launch_logo_iv, "field 'mLogoIv'");
  }

  @Override public void unbind(T target) {
    target.mDescIv = null;
    target.mLogoIv = null;
  }
}
