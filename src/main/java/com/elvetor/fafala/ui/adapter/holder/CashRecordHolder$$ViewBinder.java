/*
 * Butter Knife binder for CashRecordHolder. bind looks up the four text views of a cash record row
 * by id in the given source and assigns them to the holder's fields. unbind clears those same
 * fields so the holder stops referencing the views.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class CashRecordHolder$$ViewBinder<T extends CashRecordHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView checks the view
    // type; the quoted field name only appears in their error messages.
    view = finder.findRequiredView(source, R.id.item_cash_record_time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.item_cash_record_time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.item_cash_record_way_tv, "field 'mWayTv'");
    target.mWayTv = finder.castView(view, R.id.item_cash_record_way_tv, "field 'mWayTv'");
    view = finder.findRequiredView(source, R.id.item_cash_record_money_tv, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.item_cash_record_money_tv, "field 'mMoneyTv'");
    view = finder.findRequiredView(source, R.id.item_cash_record_statu_tv, "field 'mStatuTv'");
    target.mStatuTv = finder.castView(view, R.id.item_cash_record_statu_tv, "field 'mStatuTv'");
  }

  @Override public void unbind(T target) {
    target.mTimeTv = null;
    target.mWayTv = null;
    target.mMoneyTv = null;
    target.mStatuTv = null;
  }
}
