/*
 * Sets the activity's two text views and a click handler on its root view, and undoes both in
 * unbind. The one-argument constructor uses the window's decor view as that root. unbind clears
 * the fields and the listener and may run only once.
 */
package com.elvetor.fafala.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {

  private WXPayEntryActivity target;

  private View source;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {

    this.target = target;

    target.mTitle = Utils
        .findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitle'", TextView.class);
    target.mPayResult = Utils.findRequiredViewAsType(source, R.id.result, "field 'mPayResult'", TextView.class);
    
    View view;
    view = source;
    this.source = view;
    // The debounced listener sits on the whole root view and forwards taps to onClick; the root is
    // kept in source so unbind can remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mTitle = null;
    target.mPayResult = null;

    source.setOnClickListener(null);
    source = null;
  }
}
