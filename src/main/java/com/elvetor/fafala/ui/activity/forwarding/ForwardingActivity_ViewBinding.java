/*
 * Butter Knife binding for ForwardingActivity. The constructor looks up seven views by id and
 * assigns them to the activity's fields. It also wires the back arrow, back text and share button
 * to the activity's onClick. unbind reverses this exactly once, clearing the fields and listeners.
 */
package com.elvetor.fafala.ui.activity.forwarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.InnerListView;

public class ForwardingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses the null value to detect a second call.
   */
  private ForwardingActivity target;

  private View backArrowView;

  private View backTextView;

  private View shareMenuButton;

  @UiThread
  public ForwardingActivity_ViewBinding(ForwardingActivity target) {
    // Uses the window's decor view as root, so it must run after setContentView has set the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForwardingActivity_ViewBinding(final ForwardingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mMissionImg = Utils.findRequiredViewAsType(source, R.id.mission_img, "field 'mMissionImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSummaryTv = Utils.findRequiredViewAsType(source, R.id.summary_tv, "field 'mSummaryTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitle'", TextView.class);
    target.mStepListView = Utils.findRequiredViewAsType(source, R.id.step_list_view, "field 'mStepListView'", InnerListView.class);
    target.mMissionIntroContentTv = Utils.findRequiredViewAsType(source, R.id.mission_intro_content_tv, "field 'mMissionIntroContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_head_back_arrow, "method 'onClick'");
    backArrowView = view;
    // The debouncing listener guards against rapid repeated clicks before passing the clicked view
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_head_back_text, "method 'onClick'");
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_share_menu_btn, "method 'onClick'");
    shareMenuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ForwardingActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMissionImg = null;
    target.mTitleTv = null;
    target.mSummaryTv = null;
    target.mPriceTv = null;
    target.mTitle = null;
    target.mStepListView = null;
    target.mMissionIntroContentTv = null;

    // Listeners are removed so the views no longer hold the activity after unbinding.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;
    shareMenuButton.setOnClickListener(null);
    shareMenuButton = null;
  }
}
