/*
 * Finds the tips text, the title text and the settings layout of a login fragment by resource ID,
 * casts each into the target's fields, and attaches click listeners to the settings layout and the
 * WeChat button.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_tips_text, "field 'mTipsText'");
    target.mTipsText = finder.castView(view, R.id.login_tips_text, "field 'mTipsText'");
    view = finder.findRequiredView(source, R.id.title_head_tv, "field 'mHeadTv'");
    target.mHeadTv = finder.castView(view, R.id.title_head_tv, "field 'mHeadTv'");
    view = finder.findRequiredView(source, R.id.title_head_setting_btn, "field 'mSettingBtn' and method 'onClick'");
    target.mSettingBtn = finder.castView(view, R.id.title_head_setting_btn, "field 'mSettingBtn'");
    view.setOnClickListener(
      new LoginClickListener(this, target));
    // The WeChat button is looked up only to attach its listener; it has no field, so unbind
    // clears just the three stored views.
    view = finder.findRequiredView(source, R.id.login_wx_btn, "method 'onClick'");
    view.setOnClickListener(
      new LoginClickListenerAlt(this, target));
  }

  @Override public void unbind(T target) {
    target.mTipsText = null;
    target.mHeadTv = null;
    target.mSettingBtn = null;
  }
}
