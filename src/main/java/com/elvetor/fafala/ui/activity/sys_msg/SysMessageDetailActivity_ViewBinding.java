/*
 * Ties SysMessageDetailActivity's three text fields and its no-argument OnClick to views found by
 * id, either under a given root or under the window's decor view, and clears them again in unbind.
 */
package com.elvetor.fafala.ui.activity.sys_msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class SysMessageDetailActivity_ViewBinding implements Unbinder {
  private SysMessageDetailActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewBackBtn;

  @UiThread
  public SysMessageDetailActivity_ViewBinding(SysMessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMessageDetailActivity_ViewBinding(final SysMessageDetailActivity target, View source) {
    this.target = target;

    View view;
    // Lookups throw if an id is missing, naming the field or method in the message.
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.message_title_tv, "field 'mDetailTitle'", TextView.class);
    target.mDetailContent = Utils.findRequiredViewAsType(source, R.id.message_content_tv, "field 'mDetailContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'OnClick'");
    viewBackBtn = view;
    // The clicked view is not passed on, since the target's OnClick takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessageDetailActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionHeadTitle = null;
    target.mDetailTitle = null;
    target.mDetailContent = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
