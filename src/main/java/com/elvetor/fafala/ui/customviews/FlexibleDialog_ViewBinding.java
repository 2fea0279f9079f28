/*
 * Binds FlexibleDialog's title, content frame, two buttons and two divider views, and later undoes
 * that. The one-argument constructor binds against the dialog window's decor view. The
 * two-argument constructor looks up each required view, stores it in the dialog's field, and
 * routes clicks on the left and right buttons to onLeftBtnClick and onRightBtnClick through
 * debouncing listeners. unbind clears all six fields and both click listeners, and may succeed
 * only once.
 */
package com.elvetor.fafala.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class FlexibleDialog_ViewBinding implements Unbinder {
  private FlexibleDialog target;

  private View leftBtnView;

  private View rightBtnView;

  @UiThread
  public FlexibleDialog_ViewBinding(FlexibleDialog target) {
    // Views are found anywhere in the window, so the dialog's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlexibleDialog_ViewBinding(final FlexibleDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.flexible_title_tv, "field 'mTitleTv'", TextView.class);
    target.mContentFl = Utils.findRequiredViewAsType(source, R.id.flexible_content_fl, "field 'mContentFl'", FrameLayout.class);
    // The view is found once and then cast to Button. The same reference is kept in leftBtnView so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.flexible_left_btn, "field 'mLeftBtn' and method 'onLeftBtnClick'");
    target.mLeftBtn = Utils.castView(view, R.id.flexible_left_btn, "field 'mLeftBtn'", Button.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftBtnClick();
      }
    });
    // Bound the same way as the left button, with its own kept reference for unbind.
    view = Utils.findRequiredView(source, R.id.flexible_right_btn, "field 'mRightBtn' and method 'onRightBtnClick'");
    target.mRightBtn = Utils.castView(view, R.id.flexible_right_btn, "field 'mRightBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClick();
      }
    });
    // The dividers are bound as plain Views, so any view type is accepted for these ids.
    target.mLargeLine = Utils.findRequiredView(source, R.id.flexible_large_line, "field 'mLargeLine'");
    target.mLine = Utils.findRequiredView(source, R.id.flexible_line, "field 'mLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexibleDialog target = this.target;
    // target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentFl = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mLargeLine = null;
    target.mLine = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
