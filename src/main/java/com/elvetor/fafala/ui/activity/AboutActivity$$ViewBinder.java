/*
 * Connects AboutActivity's view fields and back button to the inflated layout. bind looks up each
 * required view by id, casts it into the matching field on the target, and attaches a debounced
 * click listener that calls the target's onClick. unbind clears the four view fields afterwards.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class AboutActivity$$ViewBinder<T extends com.elvetor.fafala.ui.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, and the quoted
    // text names the field in that error message.
    view = finder.findRequiredView(source, R.id.action_head_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.action_head_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
    target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
    view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.version_tv, "field 'mVersionTv'");
    target.mVersionTv = finder.castView(view, R.id.version_tv, "field 'mVersionTv'");
    view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the back button
   * view.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mBackText = null;
    target.mRightBtn = null;
    target.mVersionTv = null;
  }
}
