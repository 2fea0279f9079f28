/*
 * Binds LicenseActivity's header title and web view, and sends back-button clicks through a
 * debouncing listener to onClick. Lookups start from the decor view unless a root is given, and a
 * missing or mistyped view throws with the field named. unbind clears both fields and the
 * listener, and it throws if called twice.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class LicenseActivity_ViewBinding implements Unbinder {
  private LicenseActivity target;

  private View viewBackBtn;

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseActivity_ViewBinding(final LicenseActivity target, View source) {
    this.target = target;

    View view;
    // Each of these lookups fails with an exception naming the field if its id is missing from the
    // layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.content_wb, "field 'mWebView'", WebView.class);
    // The back button is only given a listener and is not kept in any activity field.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mWebView = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
