/*
 * Binds LaunchActivity's skip text and the RelativeLayout with id adsRl to its fields, and routes
 * skip clicks through a debouncing listener to onClick. Lookups start from the decor view unless a
 * root view is given. A missing view or a wrong type fails with an exception naming the field.
 * unbind clears the fields and the listener, and it may only run once.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View viewSkip;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mSkipText field and the click handler.
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkipText' and method 'onClick'");
    target.mSkipText = Utils.castView(view, R.id.skip, "field 'mSkipText'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.adsParent = Utils.findRequiredViewAsType(source, R.id.adsRl, "field 'adsParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkipText = null;
    target.adsParent = null;

    // Detaching the listener drops its reference to the activity.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
