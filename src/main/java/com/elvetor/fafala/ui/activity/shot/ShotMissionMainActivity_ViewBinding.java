/*
 * Binds ShotMissionMainActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the header's back and right buttons to the activity's onClick. The one-argument
 * constructor uses the window's decor view as that root. unbind reverses everything by nulling the
 * fields and removing the listeners, and it may run only once.
 */
package com.elvetor.fafala.ui.activity.shot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class ShotMissionMainActivity_ViewBinding implements Unbinder {
  private ShotMissionMainActivity target;

  private View rightButtonView;

  private View backButtonView;

  @UiThread
  public ShotMissionMainActivity_ViewBinding(ShotMissionMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShotMissionMainActivity_ViewBinding(final ShotMissionMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mMissionList = Utils.findRequiredViewAsType(source, R.id.mission_list, "field 'mMissionList'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTvTitle'", TextView.class);
    target.mLLProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mLLProgressLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightButton' and method 'onClick'");
    target.mRightButton = Utils.castView(view, R.id.action_head_right_btn, "field 'mRightButton'", TextView.class);
    // Kept so unbind can detach the listener. The back button has no field in the activity, so
    // backButtonView is its only handle.
    rightButtonView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShotMissionMainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMissionList = null;
    target.mTvTitle = null;
    target.mLLProgressLayout = null;
    target.mProgressBar = null;
    target.mTvMessage = null;
    target.mRightButton = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
