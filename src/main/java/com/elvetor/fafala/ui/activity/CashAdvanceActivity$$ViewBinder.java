/*
 * Wires CashAdvanceActivity to its layout. bind resolves seven required views into the target's
 * fields: three header views and four for balance, withdrawal way, amount and account input. It
 * then gives four buttons (back, way, amount and confirm) debounced click listeners that all call
 * the same onClick(View), passing the clicked view so onClick can branch on its id. unbind nulls
 * the seven fields but leaves the listeners on the buttons.
 */
package com.elvetor.fafala.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class CashAdvanceActivity$$ViewBinder<T extends com.elvetor.fafala.ui.activity.CashAdvanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is reused for every lookup. Each pair of lines finds a view that
    // must exist, then casts it to the field's declared type, failing with the quoted field
    // description if either step does not succeed.
    View view;
    view = finder.findRequiredView(source, R.id.action_head_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.action_head_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.action_head_back_text, "field 'mBackText'");
    target.mBackText = finder.castView(view, R.id.action_head_back_text, "field 'mBackText'");
    view = finder.findRequiredView(source, R.id.action_head_right_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.action_head_right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.cash_advance_balance_tv, "field 'mBalanceTv'");
    target.mBalanceTv = finder.castView(view, R.id.cash_advance_balance_tv, "field 'mBalanceTv'");
    view = finder.findRequiredView(source, R.id.cash_advance_way_tv, "field 'mWayTv'");
    target.mWayTv = finder.castView(view, R.id.cash_advance_way_tv, "field 'mWayTv'");
    view = finder.findRequiredView(source, R.id.cash_advance_sum_tv, "field 'mSumTv'");
    target.mSumTv = finder.castView(view, R.id.cash_advance_sum_tv, "field 'mSumTv'");
    view = finder.findRequiredView(source, R.id.alipay_account_input, "field 'mAlipayAccountInput'");
    target.mAlipayAccountInput = finder.castView(view, R.id.alipay_account_input, "field 'mAlipayAccountInput'");
    // The four button views are not stored in any field; they are looked up only so a listener can
    // be attached.
    view = finder.findRequiredView(source, R.id.action_head_back_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a rapid double tap on one button calls onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cash_advance_way_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cash_advance_sum_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cash_advance_sure_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mBackText = null;
    target.mRightBtn = null;
    target.mBalanceTv = null;
    target.mWayTv = null;
    target.mSumTv = null;
    target.mAlipayAccountInput = null;
  }
}
