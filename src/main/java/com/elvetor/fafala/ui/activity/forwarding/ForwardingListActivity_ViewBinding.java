/*
 * Butter Knife binding for ForwardingListActivity. It assigns the title view and the list view to
 * the activity's fields and routes back-button clicks to onClick through a debouncing listener;
 * unbind clears all of this exactly once.
 */
package com.elvetor.fafala.ui.activity.forwarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class ForwardingListActivity_ViewBinding implements Unbinder {
  private ForwardingListActivity target;

  private View backButton;

  @UiThread
  public ForwardingListActivity_ViewBinding(ForwardingListActivity target) {
    // Binds against the window's decor view, so it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForwardingListActivity_ViewBinding(final ForwardingListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitle'", TextView.class);
    // Throws if the id is missing or the view is not a RecyclerView.
    target.mForwardingList = Utils.findRequiredViewAsType(source, R.id.forwording_list, "field 'mForwardingList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backButton = view;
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
    ForwardingListActivity target = this.target;
    // Calling unbind twice throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mForwardingList = null;

    // The listener is removed so the button stops referencing the activity.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
