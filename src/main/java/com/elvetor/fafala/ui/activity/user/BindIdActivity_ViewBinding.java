/*
 * Connects BindIdActivity's annotated view fields and its OnClick method to views found under a
 * root view, and clears them again on unbind. The constructor looks each view up by id, assigns
 * the fields and attaches a debouncing listener to the image, back and action buttons, each of
 * which calls target.OnClick. unbind nulls the fields, detaches those listeners and throws if it
 * is called twice.
 */
package com.elvetor.fafala.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class BindIdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that is how a second call is detected.
   */
  private BindIdActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View backBtnView;
  private View actionBtnView;
  private View idImgBtnView;

  @UiThread
  public BindIdActivity_ViewBinding(BindIdActivity target) {
    // The activity's window decor view is the root used for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindIdActivity_ViewBinding(final BindIdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has a different
    // type, instead of leaving a null field.
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mHeadTitle'", TextView.class);
    target.mNoBind = Utils.findRequiredViewAsType(source, R.id.status_no_bind, "field 'mNoBind'", LinearLayout.class);
    target.mChecking = Utils.findRequiredViewAsType(source, R.id.status_checking, "field 'mChecking'", LinearLayout.class);
    target.mCheckFailed = Utils.findRequiredViewAsType(source, R.id.status_check_failed, "field 'mCheckFailed'", LinearLayout.class);
    target.mCheckPassed = Utils.findRequiredViewAsType(source, R.id.status_check_passed, "field 'mCheckPassed'", LinearLayout.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.real_name_edit, "field 'mNameEdit'", EditText.class);
    // The image button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.id_img_btn, "field 'mIdImgBtn' and method 'OnClick'");
    target.mIdImgBtn = Utils.castView(view, R.id.id_img_btn, "field 'mIdImgBtn'", ImageView.class);
    idImgBtnView = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The back and action buttons are click targets only and have no field.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'OnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'OnClick'");
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindIdActivity target = this.target;
    // Calling unbind a second time is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadTitle = null;
    target.mNoBind = null;
    target.mChecking = null;
    target.mCheckFailed = null;
    target.mCheckPassed = null;
    target.mNameEdit = null;
    target.mIdImgBtn = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    idImgBtnView.setOnClickListener(null);
    idImgBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
  }
}
