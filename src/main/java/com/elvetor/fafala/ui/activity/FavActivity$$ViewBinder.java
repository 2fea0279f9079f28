/*
 * Connects FavActivity's @Bind fields and @OnClick handler to the views in source. bind looks up
 * each id, casts the view to the field's type and stores it. It then wires the back button and the
 * load-data button through debounced listeners into target.onClick. unbind sets the same seven
 * fields back to null.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetor.fafala.R;

public class FavActivity$$ViewBinder<T extends FavActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the text after the id only to name the field or method in the error it
    // raises when that id is missing from source. castView then checks the view against the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.action_head_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.action_head_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
    target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
    view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.fav_list, "field 'mFavList'");
    target.mFavList = finder.castView(view, R.id.fav_list, "field 'mFavList'");
    view = finder.findRequiredView(source, R.id.fav_load_data_layout, "field 'mLoadDataLayout'");
    target.mLoadDataLayout = finder.castView(view, R.id.fav_load_data_layout, "field 'mLoadDataLayout'");
    view = finder.findRequiredView(source, R.id.fav_reflesh_layout, "field 'mRefleshLayout'");
    target.mRefleshLayout = finder.castView(view, R.id.fav_reflesh_layout, "field 'mRefleshLayout'");
    view = finder.findRequiredView(source, R.id.fav_load_data_tv, "field 'mLoadDataTv'");
    target.mLoadDataTv = finder.castView(view, R.id.fav_load_data_tv, "field 'mLoadDataTv'");
    // Both buttons feed the same target.onClick(View), which tells them apart by getId(). No field
    // keeps these two views.
    view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fav_load_data_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackText = null;
    target.mRightBtn = null;
    target.mFavList = null;
    target.mLoadDataLayout = null;
    target.mRefleshLayout = null;
    target.mLoadDataTv = null;
  }
}
