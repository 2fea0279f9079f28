/*
 * Wires FollowerActivity's bound fields to views in its layout and routes clicks on the claim
 * button and the back button to its onClick. The one-argument constructor looks views up from the
 * window's decor view. Each lookup fails with an exception naming the field when a required view
 * is missing or has the wrong type. unbind undoes the wiring exactly once: it clears the fields
 * and the listeners, and it throws if called again.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class FollowerActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value is how a second unbind is detected.
   */
  private FollowerActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBackBtn;

  private View viewMeetGetWelfare;

  @UiThread
  public FollowerActivity_ViewBinding(FollowerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowerActivity_ViewBinding(final FollowerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mTypeIcon = Utils.findRequiredViewAsType(source, R.id.reward_invite_icon, "field 'mTypeIcon'", ImageView.class);
    target.mRiTitle = Utils.findRequiredViewAsType(source, R.id.reward_invite_title, "field 'mRiTitle'", TextView.class);
    target.mRiTitleTip = Utils.findRequiredViewAsType(source, R.id.reward_invite_title_tip, "field 'mRiTitleTip'", TextView.class);
    target.mRiIncome = Utils.findRequiredViewAsType(source, R.id.reward_invite_income, "field 'mRiIncome'", TextView.class);
    target.mActivityIllustration = Utils.findRequiredViewAsType(source, R.id.activity_illustration_content, "field 'mActivityIllustration'", TextView.class);
    target.mStudentNum = Utils.findRequiredViewAsType(source, R.id.invited_student_num, "field 'mStudentNum'", TextView.class);
    // One lookup serves both the mMeetTask field and the click listener, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.meet_get_welfare, "field 'mMeetTask' and method 'onClick'");
    target.mMeetTask = Utils.castView(view, R.id.meet_get_welfare, "field 'mMeetTask'", Button.class);
    viewMeetGetWelfare = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not send two reward requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    // The back button gets only a listener and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    viewBackBtn = view;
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
    FollowerActivity target = this.target;
    // A second call fails fast instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mScrollView = null;
    target.mTypeIcon = null;
    target.mRiTitle = null;
    target.mRiTitleTip = null;
    target.mRiIncome = null;
    target.mActivityIllustration = null;
    target.mStudentNum = null;
    target.mMeetTask = null;
    target.mWebView = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    viewMeetGetWelfare.setOnClickListener(null);
    viewMeetGetWelfare = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
