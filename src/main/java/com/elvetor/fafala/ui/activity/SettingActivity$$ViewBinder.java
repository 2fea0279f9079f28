/*
 * ButterKnife binder for SettingActivity. bind looks up ten views by resource id in source. Six of
 * them are cast into the activity's fields, and five get a debounced listener that forwards to
 * target.onClick. unbind clears the six fields again. Call bind once the activity's layout is in
 * place.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.fafala.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted description when an id is missing, and castView throws
   * when a view has the wrong type. The layout therefore has to contain all ten ids with matching
   * view types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_head_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.action_head_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.setting_clear_cache_tv, "field 'mClearCacheTv'");
    target.mClearCacheTv = finder.castView(view, R.id.setting_clear_cache_tv, "field 'mClearCacheTv'");
    view = finder.findRequiredView(source, R.id.setting_check_update_tv, "field 'mCheckUpdateTv'");
    target.mCheckUpdateTv = finder.castView(view, R.id.setting_check_update_tv, "field 'mCheckUpdateTv'");
    view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
    target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
    // The logout button is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mLogoutBtn' and method 'onClick'");
    target.mLogoutBtn = finder.castView(view, R.id.setting_logout, "field 'mLogoutBtn'");
    // Each listener captures target, which is why the parameter is final. It passes the clicked
    // view on so onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The remaining four ids are click targets only; no field holds them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_clear_cache_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_check_update_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_about_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRightBtn = null;
    target.mClearCacheTv = null;
    target.mCheckUpdateTv = null;
    target.mBackText = null;
    target.mLogoutBtn = null;
  }
}
