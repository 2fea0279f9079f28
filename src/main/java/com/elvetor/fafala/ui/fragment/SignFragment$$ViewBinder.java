/*
 * Binds SignFragment's four views by id and wires the sign button to SignClickListener; unbind
 * clears the same four fields.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class SignFragment$$ViewBinder<T extends SignFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_balance_tv, "field 'mBalanceTv'");
    target.mBalanceTv = finder.castView(view, R.id.sign_balance_tv, "field 'mBalanceTv'");
    // This view fills signBtn and also gets the click listener, so taps reach SignFragment.onClick
    // through the debouncing wrapper.
    view = finder.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onClick'");
    target.signBtn = finder.castView(view, R.id.sign_btn, "field 'signBtn'");
    view.setOnClickListener(
      new SignClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.sign_date_tv, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.sign_date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.sign_calendar, "field 'mCalendar'");
    target.mCalendar = finder.castView(view, R.id.sign_calendar, "field 'mCalendar'");
  }

  @Override
  public void unbind(T target) {
    // SignHandler's mCalendar null checks rely on these fields being cleared to drop messages that
    // arrive after the views are gone.
    target.mBalanceTv = null;
    target.signBtn = null;
    target.mDateTv = null;
    target.mCalendar = null;
  }
}
