/*
 * Binds AboutActivity's views. The constructor finds each required view by id inside the source
 * view, which defaults to the window's decor view. It assigns five fields and routes taps on the
 * back button to target.onClick() through a debouncing listener. unbind clears the fields and the
 * listener and can run only once.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backBtnView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and its
    // message names the field given here.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.about_dynamic, "field 'mWebView'", WebView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.about_static, "field 'mLinearLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitle'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.action_head_right_btn, "field 'mRightBtn'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'mVersionTv'", TextView.class);
    // The back button is not stored on the activity. Only this binding keeps it, so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backBtnView = view;
    // The debouncing listener drops rapid repeat taps, so onClick is not run again while a tap is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLinearLayout = null;
    target.mTitle = null;
    target.mRightBtn = null;
    target.mVersionTv = null;

    // Clearing the listener stops the view from holding the anonymous class that refers to the
    // activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
