/*
 * Connects BindWechatAndConcernActivity to its layout. It finds each required view by id, stores
 * the three the activity keeps as fields, and routes clicks to the activity's onClick and the uid
 * long press to onLongClick. unbind undoes this and may run only once.
 */
package com.elvetor.fafala.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class BindWechatAndConcernActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to detect a repeated unbind.
   */
  private BindWechatAndConcernActivity target;

  /**
   * Each listened-to view is kept so unbind can detach its listener later.
   */
  private View viewToBindWechat;

  private View viewUidText;

  private View viewConcernFafala;

  private View viewBindingComplete;

  private View viewHelp1;

  private View viewHelp2;

  @UiThread
  public BindWechatAndConcernActivity_ViewBinding(BindWechatAndConcernActivity target) {
    // Looks views up under the activity's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWechatAndConcernActivity_ViewBinding(final BindWechatAndConcernActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.to_bind_wechat, "field 'mBindWxBtn' and method 'onClick'");
    target.mBindWxBtn = Utils.castView(view, R.id.to_bind_wechat, "field 'mBindWxBtn'", Button.class);
    viewToBindWechat = view;
    // The debouncing listener drops rapid repeat clicks, then forwards to target.onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.uid_text, "field 'mUidText' and method 'onLongClick'");
    target.mUidText = Utils.castView(view, R.id.uid_text, "field 'mUidText'", TextView.class);
    viewUidText = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Returns the activity's own result, so the activity decides whether the long press is
        // consumed.
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.concern_fafala, "field 'mConcernBtn' and method 'onClick'");
    target.mConcernBtn = Utils.castView(view, R.id.concern_fafala, "field 'mConcernBtn'", Button.class);
    viewConcernFafala = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views have no field in the activity; only their click listener is bound.
    view = Utils.findRequiredView(source, R.id.binding_complete, "method 'onClick'");
    viewBindingComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help1, "method 'onClick'");
    viewHelp1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help2, "method 'onClick'");
    viewHelp2 = view;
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
    BindWechatAndConcernActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity no longer holds these views.
    target.mBindWxBtn = null;
    target.mUidText = null;
    target.mConcernBtn = null;

    // Listeners are removed so the views stop referring to the activity through the anonymous
    // classes.
    viewToBindWechat.setOnClickListener(null);
    viewToBindWechat = null;
    viewUidText.setOnLongClickListener(null);
    viewUidText = null;
    viewConcernFafala.setOnClickListener(null);
    viewConcernFafala = null;
    viewBindingComplete.setOnClickListener(null);
    viewBindingComplete = null;
    viewHelp1.setOnClickListener(null);
    viewHelp1 = null;
    viewHelp2.setOnClickListener(null);
    viewHelp2 = null;
  }
}
