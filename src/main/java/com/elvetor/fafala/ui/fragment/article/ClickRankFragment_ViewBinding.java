/*
 * Connects ClickRankFragment to its layout by looking up the ranked list and the pull-refresh
 * layout by id and assigning them to the fragment's fields. unbind clears both fields. Calling it
 * a second time throws, because the target is cleared on the first call.
 */
package com.elvetor.fafala.ui.fragment.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;

public class ClickRankFragment_ViewBinding implements Unbinder {
  private ClickRankFragment target;

  @UiThread
  public ClickRankFragment_ViewBinding(ClickRankFragment target, View source) {
    this.target = target;

    target.mRankLikeRv = Utils.findRequiredViewAsType(source, R.id.rank_rv, "field 'mRankLikeRv'", RecyclerView.class);
    target.mRankPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rank_pull_refresh_layout, "field 'mRankPullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClickRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankLikeRv = null;
    target.mRankPullRefreshLayout = null;
  }
}
