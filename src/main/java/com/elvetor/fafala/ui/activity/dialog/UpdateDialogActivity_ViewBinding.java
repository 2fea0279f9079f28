/*
 * Binds UpdateDialogActivity's content text view and routes clicks from its cancel, OK and close
 * views to the activity's single onClick method, each through a debounced listener. The three view
 * references are kept so unbind can detach their listeners. unbind clears the target first and
 * throws if it is called a second time.
 */
package com.elvetor.fafala.ui.activity.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class UpdateDialogActivity_ViewBinding implements Unbinder {
  private UpdateDialogActivity target;

  private View viewUpdateCancel;

  private View viewUpdateOk;

  private View viewClose;

  @UiThread
  public UpdateDialogActivity_ViewBinding(UpdateDialogActivity target) {
    // Searches under the window's decor view, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialogActivity_ViewBinding(final UpdateDialogActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not a TextView.
    target.mUpdateContent = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'mUpdateContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_cancel, "method 'onClick'");
    viewUpdateCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method, which branches on the clicked view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_ok, "method 'onClick'");
    viewUpdateOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    viewClose = view;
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
    UpdateDialogActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateContent = null;

    // Removing each listener drops its reference to the activity before the stored view is
    // cleared.
    viewUpdateCancel.setOnClickListener(null);
    viewUpdateCancel = null;
    viewUpdateOk.setOnClickListener(null);
    viewUpdateOk = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
