/*
 * Connects IncomeRankFragment to fragment_rank_list. bind looks up rank_rv and
 * rank_pull_refresh_layout in source, fails when either is missing, and casts each to its field's
 * type. unbind sets both fields back to null.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class IncomeRankFragment$$ViewBinder<T extends IncomeRankFragment> implements ButterKnife.ViewBinder<T> {
	public void bind(ButterKnife.Finder finder, T fragment, Object source) {
		fragment.mRankRv = finder.castView((View) finder.findRequiredView(source, R.id.rank_rv, "field 'mRankRv'"), R.id.rank_rv, "field 'mRankRv'");
		fragment.mRankPullRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.rank_pull_refresh_layout, "field 'mRankPullRefreshLayout'"), R.id.rank_pull_refresh_layout, "field 'mRankPullRefreshLayout'");
	}

	public void unbind(T fragment) {
		fragment.mRankRv = null;
		fragment.mRankPullRefreshLayout = null;
	}
}
