/*
 * Binds MainActivity's tab radio group, its two radio buttons and its content ViewPager from the
 * decor view or a given root. A missing or mistyped view throws with the field named. No click
 * handlers are attached, so unbind only clears the four fields, and it throws if called a second
 * time.
 */
package com.elvetor.fafala.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.RadioGroupPro;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The tab group is bound as the custom RadioGroupPro type, so the view with this id must be
    // that class or a subclass of it.
    target.mTabRgMenu = Utils.findRequiredViewAsType(source, R.id.tab_rg_menu, "field 'mTabRgMenu'", RadioGroupPro.class);
    target.mHomeRadio = Utils.findRequiredViewAsType(source, R.id.nav_home, "field 'mHomeRadio'", RadioButton.class);
    target.mArticleRadio = Utils.findRequiredViewAsType(source, R.id.nav_article, "field 'mArticleRadio'", RadioButton.class);
    target.mContentPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'mContentPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled by the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabRgMenu = null;
    target.mHomeRadio = null;
    target.mArticleRadio = null;
    target.mContentPager = null;
  }
}
