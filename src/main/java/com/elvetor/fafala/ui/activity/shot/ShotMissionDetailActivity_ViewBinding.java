/*
 * Connects ShotMissionDetailActivity's annotated fields to views found under a source view, and
 * sends clicks on the right, left and back buttons to the activity's onClick. The constructor
 * looks up each required view by id, casting where a typed field is needed. unbind clears the
 * fields, then detaches the three stored click listeners.
 */
package com.elvetor.fafala.ui.activity.shot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class ShotMissionDetailActivity_ViewBinding implements Unbinder {
  private ShotMissionDetailActivity target;

  /**
   * Views that carry click listeners are kept so unbind can detach them.
   */
  private View rightView;
  private View leftView;
  private View backView;

  @UiThread
  public ShotMissionDetailActivity_ViewBinding(ShotMissionDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShotMissionDetailActivity_ViewBinding(final ShotMissionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTvTitle'", TextView.class);
    target.mWvMissionDetail = Utils.findRequiredViewAsType(source, R.id.mission_detail, "field 'mWvMissionDetail'", WebView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIvIcon'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mTvMoney'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mTvSubtitle'", TextView.class);
    // The right and left buttons are both a bound field and a click target, so each is found once,
    // cast to Button, and given a listener.
    view = Utils.findRequiredView(source, R.id.right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = Utils.castView(view, R.id.right, "field 'mBtnRight'", Button.class);
    rightView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so rapid taps don't run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = Utils.castView(view, R.id.left, "field 'mBtnLeft'", Button.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back button only has a click handler and no field.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backView = view;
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
    ShotMissionDetailActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mWvMissionDetail = null;
    target.mTvName = null;
    target.mIvIcon = null;
    target.mTvMoney = null;
    target.mTvSubtitle = null;
    target.mBtnRight = null;
    target.mBtnLeft = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
