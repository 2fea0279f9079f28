/*
 * Binds AppHelpActivity's eight view fields by id inside the source view, which defaults to the
 * window's decor view. Three views, the header's right button, the header's back button and the
 * reload button, send clicks to target.onClick(View) through debouncing listeners. The clicked
 * view is passed on so that method can switch on its id. Each of these three views is also kept in
 * its own field so unbind can remove its listener. unbind nulls every field and can run only once.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class AppHelpActivity_ViewBinding implements Unbinder {
  private AppHelpActivity target;

  private View refreshBtnView;

  private View backBtnView;

  private View reloadBtnView;

  @UiThread
  public AppHelpActivity_ViewBinding(AppHelpActivity target) {
    // The content view must already be set, since the views are looked up under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppHelpActivity_ViewBinding(final AppHelpActivity target, View source) {
    this.target = target;

    View view;
    target.mHelpTitleTv = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mHelpTitleTv'", TextView.class);
    // One lookup serves both the field and the click target. castView checks that the view is a
    // TextView, and the description text is used in the failure message.
    view = Utils.findRequiredView(source, R.id.action_head_right_btn, "field 'mRefrshBtn' and method 'onClick'");
    target.mRefrshBtn = Utils.castView(view, R.id.action_head_right_btn, "field 'mRefrshBtn'", TextView.class);
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing clickedView lets onClick choose its action from the view's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = Utils.castView(view, R.id.action_head_back_btn, "field 'mBackBtn'", LinearLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These views get fields only and no click listener.
    target.mLoadParentLayout = Utils.findRequiredViewAsType(source, R.id.article_detail_load_layout, "field 'mLoadParentLayout'", RelativeLayout.class);
    target.mLoadFailTv = Utils.findRequiredViewAsType(source, R.id.detail_load_fail_tv, "field 'mLoadFailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.load_article_detail_btn, "field 'mReloadBtn' and method 'onClick'");
    target.mReloadBtn = Utils.castView(view, R.id.load_article_detail_btn, "field 'mReloadBtn'", Button.class);
    reloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLoadingGif = Utils.findRequiredViewAsType(source, R.id.loading_gif, "field 'mLoadingGif'", ImageView.class);
    target.mHelpContentWv = Utils.findRequiredViewAsType(source, R.id.help_content_wv, "field 'mHelpContentWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppHelpActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpTitleTv = null;
    target.mRefrshBtn = null;
    target.mBackBtn = null;
    target.mLoadParentLayout = null;
    target.mLoadFailTv = null;
    target.mReloadBtn = null;
    target.mLoadingGif = null;
    target.mHelpContentWv = null;

    // Each clickable view drops its listener, so it no longer refers back to the activity through
    // the anonymous class.
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
  }
}
