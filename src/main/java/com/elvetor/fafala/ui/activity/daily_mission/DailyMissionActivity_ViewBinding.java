/*
 * Binds DailyMissionActivity to its layout. The constructor looks up each view id in the source
 * view (the window's decor view by default), assigns the view to the activity field and attaches a
 * DebouncingOnClickListener to the six clickable ids, each forwarding to target.onClick. Lookups
 * through Utils throw when an id is missing or has the wrong type, and the error message names the
 * field or method. unbind reverses all of this and may run only once.
 */
package com.elvetor.fafala.ui.activity.daily_mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class DailyMissionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs, which also makes it the guard against a second unbind.
   */
  private DailyMissionActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewMissionCompleted;

  private View viewBack;

  private View viewShareArticle;

  private View viewInviteFriend;

  private View viewReading;

  private View viewForwarding;

  @UiThread
  public DailyMissionActivity_ViewBinding(DailyMissionActivity target) {
    // Uses the activity's decor view as the root to search, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyMissionActivity_ViewBinding(final DailyMissionActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mContainer'", ScrollView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitleView'", TextView.class);
    target.mIconReading = Utils.findRequiredViewAsType(source, R.id.reading_status, "field 'mIconReading'", ImageView.class);
    target.mIconForwarding = Utils.findRequiredViewAsType(source, R.id.forwarding_status, "field 'mIconForwarding'", ImageView.class);
    target.mIconShareArticle = Utils.findRequiredViewAsType(source, R.id.share_article_status, "field 'mIconShareArticle'", ImageView.class);
    // mission_completed is both a field and a click target, so it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.mission_completed, "field 'mSubmitMission' and method 'onClick'");
    target.mSubmitMission = Utils.castView(view, R.id.mission_completed, "field 'mSubmitMission'", Button.class);
    viewMissionCompleted = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInviteStatusImg = Utils.findRequiredViewAsType(source, R.id.invite_status, "field 'mInviteStatusImg'", ImageView.class);
    // The back button only needs a click handler and is never stored in an activity field.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_article_item, "method 'onClick'");
    viewShareArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend_item, "method 'onClick'");
    viewInviteFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_item, "method 'onClick'");
    viewReading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwarding_item, "method 'onClick'");
    viewForwarding = view;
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
    DailyMissionActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTitleView = null;
    target.mIconReading = null;
    target.mIconForwarding = null;
    target.mIconShareArticle = null;
    target.mSubmitMission = null;
    target.mInviteStatusImg = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it after unbinding.
    viewMissionCompleted.setOnClickListener(null);
    viewMissionCompleted = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShareArticle.setOnClickListener(null);
    viewShareArticle = null;
    viewInviteFriend.setOnClickListener(null);
    viewInviteFriend = null;
    viewReading.setOnClickListener(null);
    viewReading = null;
    viewForwarding.setOnClickListener(null);
    viewForwarding = null;
  }
}
