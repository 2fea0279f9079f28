/*
 * Connects a CropImgActivity to its layout. The constructor finds the crop view and stores it in
 * the activity, then wires the cancel and confirm buttons to the activity's onClick through
 * debouncing listeners, keeping both button views. The one-argument form binds against the
 * window's decor view, so setContentView must already have run. unbind nulls the field, removes
 * both listeners and throws if called after the binding was cleared.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.elvetor.fafala.R;

public class CropImgActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind clears it.
   */
  private CropImgActivity target;

  /**
   * Kept so unbind can remove the listener; the buttons have no activity field.
   */
  private View cancelBtnView;

  private View confirmBtnView;

  @UiThread
  public CropImgActivity_ViewBinding(CropImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImgActivity_ViewBinding(final CropImgActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a CropImageView, using the given text
    // in the message.
    target.mImageCrop = Utils.findRequiredViewAsType(source, R.id.image_crop, "field 'mImageCrop'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    confirmBtnView = view;
    // A repeated tap on confirm that arrives before the first is handled is dropped, so the crop
    // is not saved twice.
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
    CropImgActivity target = this.target;
    // A second unbind fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCrop = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
