/*
 * Connects CashRecordFragment's list and refresh layout to views found by id in source, throwing
 * if either is missing. unbind clears both fields and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.elvetor.fafala.ui.fragment.cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class CashRecordFragment_ViewBinding implements Unbinder {
  private CashRecordFragment target;

  @UiThread
  public CashRecordFragment_ViewBinding(CashRecordFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mListView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cash_record_reflesh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail the check above.
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
