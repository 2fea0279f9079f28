/*
 * Connects ShotMissionFinishedActivity's annotated fields to the list, title, progress layout,
 * progress bar and message views found under a source view. It also sends back-button clicks to
 * the activity's onClick. unbind nulls those fields and detaches the back listener, and it can run
 * only once per binding.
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

public class ShotMissionFinishedActivity_ViewBinding implements Unbinder {
  private ShotMissionFinishedActivity target;

  private View backView;

  @UiThread
  public ShotMissionFinishedActivity_ViewBinding(ShotMissionFinishedActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShotMissionFinishedActivity_ViewBinding(final ShotMissionFinishedActivity target, View source) {
    this.target = target;

    View view;
    target.mMissionList = Utils.findRequiredViewAsType(source, R.id.mission_list, "field 'mMissionList'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTvTitle'", TextView.class);
    target.mLLProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mLLProgressLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTvMessage'", TextView.class);
    // The back button has no field and is only found so its click can be forwarded.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener drops repeated taps until the current one has been
    // handled, so finish is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShotMissionFinishedActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMissionList = null;
    target.mTvTitle = null;
    target.mLLProgressLayout = null;
    target.mProgressBar = null;
    target.mTvMessage = null;

    // Detaching the listener stops the back view from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
