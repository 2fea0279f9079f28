/*
 * Binds MissionIncomeFragment's list and pull-refresh fields to the views with matching ids in its
 * layout, and clears them again in unbind.
 */
package com.elvetor.fafala.ui.fragment.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class MissionIncomeFragment_ViewBinding implements Unbinder {
  private MissionIncomeFragment target;

  @UiThread
  public MissionIncomeFragment_ViewBinding(MissionIncomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when no view has this id or the view is of another type, and it
    // uses the quoted field name in its message.
    target.mRecyclerViewList = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'mRecyclerViewList'", RecyclerView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionIncomeFragment target = this.target;
    // Guards against a double unbind: target is dropped before the fields are nulled, so a second
    // call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewList = null;
    target.mPullRefreshLayout = null;
  }
}
