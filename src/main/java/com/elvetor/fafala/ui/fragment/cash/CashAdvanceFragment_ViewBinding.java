/*
 * Connects CashAdvanceFragment to its inflated layout. The constructor finds each bound view by id
 * in source and assigns it to the matching field, then attaches click listeners that send four
 * buttons to target.onClick. unbind reverses this by clearing the fields and detaching the
 * listeners. It may run only once; a second call throws IllegalStateException. The button views
 * are kept in fields only so unbind can reach them.
 */
package com.elvetor.fafala.ui.fragment.cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;

public class CashAdvanceFragment_ViewBinding implements Unbinder {
  private CashAdvanceFragment target;

  private View wayBtnView;

  private View clearAlipayBtnView;

  private View sureBtnView;

  private View cashBtnView;

  @UiThread
  public CashAdvanceFragment_ViewBinding(final CashAdvanceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so the layout must contain every id listed here.
    target.mWayIcon = Utils.findRequiredViewAsType(source, R.id.cash_advance_icon_method, "field 'mWayIcon'", ImageView.class);
    target.mWayTv = Utils.findRequiredViewAsType(source, R.id.cash_advance_way_tv, "field 'mWayTv'", TextView.class);
    target.mSumTv = Utils.findRequiredViewAsType(source, R.id.cash_advance_sum_tv, "field 'mSumTv'", TextView.class);
    target.mAlipayAccountInput = Utils.findRequiredViewAsType(source, R.id.alipay_account_input, "field 'mAlipayAccountInput'", EditText.class);
    target.mAlipayNameInput = Utils.findRequiredViewAsType(source, R.id.alipay_name_input, "field 'mAlipayNameInput'", EditText.class);
    target.mAlipayAccountLayout = Utils.findRequiredViewAsType(source, R.id.alipay_account_layout, "field 'mAlipayAccountLayout'", LinearLayout.class);
    // The dividers are bound as plain View, so any view type fits.
    target.mAlipayAccountDivider = Utils.findRequiredView(source, R.id.alipay_account_divider, "field 'mAlipayAccountDivider'");
    target.mCashAdvanceRealNameLayout = Utils.findRequiredViewAsType(source, R.id.cash_advance_real_name_layout, "field 'mCashAdvanceRealNameLayout'", LinearLayout.class);
    target.mAlipayRealNameDivider = Utils.findRequiredView(source, R.id.alipay_real_name_divider, "field 'mAlipayRealNameDivider'");
    view = Utils.findRequiredView(source, R.id.cash_advance_way_btn, "method 'onClick'");
    wayBtnView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_alipay_btn, "method 'onClick'");
    clearAlipayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_advance_sure_btn, "method 'onClick'");
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_advance_cash, "method 'onClick'");
    cashBtnView = view;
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
    CashAdvanceFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWayIcon = null;
    target.mWayTv = null;
    target.mSumTv = null;
    target.mAlipayAccountInput = null;
    target.mAlipayNameInput = null;
    target.mAlipayAccountLayout = null;
    target.mAlipayAccountDivider = null;
    target.mCashAdvanceRealNameLayout = null;
    target.mAlipayRealNameDivider = null;

    // Listeners are removed so the views no longer refer back to the fragment.
    wayBtnView.setOnClickListener(null);
    wayBtnView = null;
    clearAlipayBtnView.setOnClickListener(null);
    clearAlipayBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    cashBtnView.setOnClickListener(null);
    cashBtnView = null;
  }
}
