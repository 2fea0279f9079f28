/*
 * Connects ChangePasswordActivity to its layout. It looks up the title and the three password
 * fields by id and type, and routes clicks on the back and submit buttons to the activity's
 * OnClick. unbind clears the fields and listeners and may run only once.
 */
package com.elvetor.fafala.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses it to detect a repeated call.
   */
  private ChangePasswordActivity target;

  private View viewActionBtn;

  private View viewActionHeadBackBtn;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Looks views up under the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step, so a missing id or wrong view type fails here at bind time
    // rather than at first use.
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mOldPasswordEt = Utils.findRequiredViewAsType(source, R.id.old_password_et, "field 'mOldPasswordEt'", EditText.class);
    target.mNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'mNewPasswordEt'", EditText.class);
    target.mRePasswordEt = Utils.findRequiredViewAsType(source, R.id.re_new_password_et, "field 'mRePasswordEt'", EditText.class);
    // Both buttons share OnClick, which tells them apart by view id; the debouncing listener drops
    // rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'OnClick'");
    viewActionHeadBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'OnClick'");
    viewActionBtn = view;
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
    ChangePasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the activity no longer holds the views.
    target.mActionHeadTitle = null;
    target.mOldPasswordEt = null;
    target.mNewPasswordEt = null;
    target.mRePasswordEt = null;

    // Listeners are removed so the buttons stop referring to the activity.
    viewActionHeadBackBtn.setOnClickListener(null);
    viewActionHeadBackBtn = null;
    viewActionBtn.setOnClickListener(null);
    viewActionBtn = null;
  }
}
