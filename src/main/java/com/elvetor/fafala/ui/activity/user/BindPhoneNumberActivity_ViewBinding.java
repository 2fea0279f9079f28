/*
 * Connects BindPhoneNumberActivity's annotated fields and its onClick method to views found under
 * a root view, and clears them again on unbind. The constructor assigns the title, three text
 * inputs for password and code, the phone input and the send-code button. It attaches debouncing
 * listeners to the send-code, back, bind and help views, each calling target.onClick. unbind nulls
 * the six fields, detaches the four listeners and throws if it is called twice.
 */
package com.elvetor.fafala.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class BindPhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that is how a second call is detected.
   */
  private BindPhoneNumberActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View backBtnView;
  private View helpView;
  private View bindPhoneBtnView;
  private View sendVerifyCodeBtnView;

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(BindPhoneNumberActivity target) {
    // The activity's window decor view is the root used for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(final BindPhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has a different
    // type.
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    target.mPhoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'mPhoneNumberEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    target.mConfirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'", EditText.class);
    target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCodeEdit'", EditText.class);
    // The send-code button is both a field and a click target, so it is found once and then cast
    // to Button.
    view = Utils.findRequiredView(source, R.id.send_verify_code_btn, "field 'mSendVerifyCodeBtn' and method 'onClick'");
    target.mSendVerifyCodeBtn = Utils.castView(view, R.id.send_verify_code_btn, "field 'mSendVerifyCodeBtn'", Button.class);
    sendVerifyCodeBtnView = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, bind and help views are click targets only and have no field.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_btn, "method 'onClick'");
    bindPhoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNumberActivity target = this.target;
    // Calling unbind a second time is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionHeadTitle = null;
    target.mPhoneNumberEdit = null;
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
    target.mVerifyCodeEdit = null;
    target.mSendVerifyCodeBtn = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    sendVerifyCodeBtnView.setOnClickListener(null);
    sendVerifyCodeBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    bindPhoneBtnView.setOnClickListener(null);
    bindPhoneBtnView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
