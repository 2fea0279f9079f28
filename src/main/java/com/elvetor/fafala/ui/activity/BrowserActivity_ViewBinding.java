/*
 * Connects a BrowserActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's type, stores it in the activity's fields, and wires the retry and back
 * buttons to the activity's onClick through debouncing listeners. The one-argument form binds
 * against the window's decor view, so setContentView must already have run. unbind undoes this: it
 * nulls the fields, removes both listeners and refuses a second call.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class BrowserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the binding as cleared.
   */
  private BrowserActivity target;

  /**
   * Kept so unbind can remove the listener from the retry button; backBtnView serves the same
   * purpose for the back button.
   */
  private View reloadBtnView;

  private View backBtnView;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;

    View view;
    target.mArticleDetailLoadLayout = Utils.findRequiredViewAsType(source, R.id.article_detail_load_layout, "field 'mArticleDetailLoadLayout'", RelativeLayout.class);
    // The retry button is both a field and a click target, so it is found once, cast for the
    // field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.load_article_detail_btn, "field 'mReloadDataBtn' and method 'onClick'");
    target.mReloadDataBtn = Utils.castView(view, R.id.load_article_detail_btn, "field 'mReloadDataBtn'", Button.class);
    reloadBtnView = view;
    // The debouncing listener drops a repeated click that arrives before the first one is handled,
    // so a double tap does not reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadFailTv = Utils.findRequiredViewAsType(source, R.id.detail_load_fail_tv, "field 'mLoadFailTv'", TextView.class);
    target.mLoadingGif = Utils.findRequiredViewAsType(source, R.id.loading_gif, "field 'mLoadingGif'", ImageView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", RelativeLayout.class);
    target.mBrowser = Utils.findRequiredViewAsType(source, R.id.browser, "field 'mBrowser'", WebView.class);
    target.mActionHeadArrow = Utils.findRequiredViewAsType(source, R.id.action_head_back_arrow, "field 'mActionHeadArrow'", ImageView.class);
    target.mActionHeadText = Utils.findRequiredViewAsType(source, R.id.action_head_back_text, "field 'mActionHeadText'", TextView.class);
    target.mActionHeadTitle = Utils.findRequiredViewAsType(source, R.id.action_head_title, "field 'mActionHeadTitle'", TextView.class);
    // The back button has no field, only a click handler, so only the view reference is kept.
    view = Utils.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    backBtnView = view;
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
    BrowserActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticleDetailLoadLayout = null;
    target.mReloadDataBtn = null;
    target.mLoadFailTv = null;
    target.mLoadingGif = null;
    target.mParentLayout = null;
    target.mBrowser = null;
    target.mActionHeadArrow = null;
    target.mActionHeadText = null;
    target.mActionHeadTitle = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listener classes.
    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
