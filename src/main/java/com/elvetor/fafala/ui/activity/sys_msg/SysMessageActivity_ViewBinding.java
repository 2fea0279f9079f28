/*
 * Connects SysMessageActivity's annotated fields and its OnClick method to the views in its
 * layout, and undoes that in unbind. The constructor looks each view up by id under a root view,
 * defaulting to the window's decor view, and unbind clears the fields and both click listeners it
 * set.
 */
package com.elvetor.fafala.ui.activity.sys_msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class SysMessageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SysMessageActivity target;

  /**
   * Kept so unbind can remove the listeners set on these buttons.
   */
  private View viewBackBtn;

  private View viewRightBtn;

  @UiThread
  public SysMessageActivity_ViewBinding(SysMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMessageActivity_ViewBinding(final SysMessageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, with the quoted text
    // naming the field or method it was for.
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_head_right_btn, "field 'mActionHeadRightBtn' and method 'OnClick'");
    target.mActionHeadRightBtn = Utils.castView(view, R.id.action_head_right_btn, "field 'mActionHeadRightBtn'", TextView.class);
    viewRightBtn = view;
    // Both header buttons feed the same OnClick, which switches on the view id; the debouncing
    // listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mMsgListCycView = Utils.findRequiredViewAsType(source, R.id.my_message_item_list, "field 'mMsgListCycView'", RecyclerView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'OnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessageActivity target = this.target;
    // Calling unbind a second time throws instead of touching views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionHeadTitle = null;
    target.mActionHeadRightBtn = null;
    target.mMsgListCycView = null;
    target.mPullRefreshLayout = null;

    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
