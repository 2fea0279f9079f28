/*
 * Fills ShareRankFragment's two view fields: bind finds rank_rv and rank_pull_refresh_layout in
 * the source and casts them, failing through the finder if either is missing, and unbind sets both
 * back to null.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class ShareRankFragment$$ViewBinder<T extends com.elvetor.fafala.ui.fragment.rankfragment.ShareRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_rv, "field 'mRankShareRv'");
    target.mRankShareRv = finder.castView(view, R.id.rank_rv, "field 'mRankShareRv'");
    view = finder.findRequiredView(source, R.id.rank_pull_refresh_layout, "field 'mRankPullRefreshLayout'");
    target.mRankPullRefreshLayout = finder.castView(view, R.id.rank_pull_refresh_layout, "field 'mRankPullRefreshLayout'");
  }

  /**
   * Once mRankPullRefreshLayout is null here, the null check in ShareRankStopRefreshTask skips a
   * layout that is gone.
   */
  @Override public void unbind(T target) {
    target.mRankShareRv = null;
    target.mRankPullRefreshLayout = null;
  }
}
