/*
 * Connects ReadRankFragment to fragment_rank_list. bind puts rank_rv into mRankLikeRv and
 * rank_pull_refresh_layout into mRankPullRefreshLayout, fails when either view is missing, and
 * casts each to its field's type. unbind sets both fields back to null.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class ReadRankFragment$$ViewBinder<T extends ReadRankFragment> implements ButterKnife.ViewBinder<T> {
	public void bind(ButterKnife.Finder finder, T fragment, Object source) {
		fragment.mRankLikeRv = finder.castView((View) finder.findRequiredView(source, R.id.rank_rv, "field 'mRankLikeRv'"), R.id.rank_rv, "field 'mRankLikeRv'");
		fragment.mRankPullRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.rank_pull_refresh_layout, "field 'mRankPullRefreshLayout'"), R.id.rank_pull_refresh_layout, "field 'mRankPullRefreshLayout'");
	}

	public void unbind(T fragment) {
		fragment.mRankLikeRv = null;
		fragment.mRankPullRefreshLayout = null;
	}
}
