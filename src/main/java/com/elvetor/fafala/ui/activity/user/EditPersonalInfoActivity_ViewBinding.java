/*
 * Connects EditPersonalInfoActivity to its layout. The constructor finds each required view by id,
 * stores five of them in the activity's fields, and attaches debounced listeners to three click
 * targets, all forwarding to the activity's single onClick. unbind undoes this in reverse: it
 * empties the fields, removes the listeners and drops every reference, and it may be called only
 * once.
 */
package com.elvetor.fafala.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

/**
 * Binds the editor's five fields and its three click targets (back, finish, clear) to onClick.
 */
public class EditPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a null value marks the bindings as cleared.
   */
  private EditPersonalInfoActivity target;

  /**
   * These three views are kept only so that unbind can remove their listeners.
   */
  private View viewActionHeadBackBtn;

  private View viewFinishBtn;

  private View viewClearBtn;

  @UiThread
  public EditPersonalInfoActivity_ViewBinding(EditPersonalInfoActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPersonalInfoActivity_ViewBinding(final EditPersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails immediately with an exception naming the field if the id is absent
    // from the layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitle'", TextView.class);
    target.mBackText = Utils.findRequiredViewAsType(source, R.id.action_head_back_text, "field 'mBackText'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.action_head_right_btn, "field 'mRightBtn'", TextView.class);
    target.mInfoEt = Utils.findRequiredViewAsType(source, R.id.edit_personal_info_et, "field 'mInfoEt'", EditText.class);
    // The clear button is both a field and a click target, so it is found once, cast to the
    // field's type, and given the listener.
    view = Utils.findRequiredView(source, R.id.edit_personal_info_clear_btn, "field 'mClearBtn' and method 'onClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_personal_info_clear_btn, "field 'mClearBtn'", ImageButton.class);
    viewClearBtn = view;
    // DebouncingOnClickListener drops further taps on any debounced view until the main loop
    // re-enables them, which stops double taps from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and finish buttons are click targets only and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    viewActionHeadBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onClick'");
    viewFinishBtn = view;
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
    EditPersonalInfoActivity target = this.target;
    // A second unbind fails rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBackText = null;
    target.mRightBtn = null;
    target.mInfoEt = null;
    target.mClearBtn = null;

    // Removing each listener stops the views from keeping the activity reachable after unbinding.
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewActionHeadBackBtn.setOnClickListener(null);
    viewActionHeadBackBtn = null;
    viewFinishBtn.setOnClickListener(null);
    viewFinishBtn = null;
  }
}
