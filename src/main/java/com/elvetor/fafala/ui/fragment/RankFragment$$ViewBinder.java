/*
 * Wires RankFragment's seven views for ButterKnife. bind finds each one by resource id in source,
 * throws an exception with the quoted description if one is missing, and casts it into the
 * matching field of the target; unbind sets the same seven fields back to null. No click listeners
 * are attached here, because RankFragment sets its radio-group and pager listeners itself.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_rank_radio, "field 'mShareRankRadio'");
        target.mShareRankRadio = finder.castView(view, R.id.share_rank_radio, "field 'mShareRankRadio'");
        view = finder.findRequiredView(source, R.id.read_rank_radio, "field 'mReadRankRadio'");
        target.mReadRankRadio = finder.castView(view, R.id.read_rank_radio, "field 'mReadRankRadio'");
        view = finder.findRequiredView(source, R.id.like_rank_radio, "field 'mLikeRankRadio'");
        target.mLikeRankRadio = finder.castView(view, R.id.like_rank_radio, "field 'mLikeRankRadio'");
        view = finder.findRequiredView(source, R.id.income_rank_radio, "field 'mIncomeRankRadio'");
        target.mIncomeRankRadio = finder.castView(view, R.id.income_rank_radio, "field 'mIncomeRankRadio'");
        view = finder.findRequiredView(source, R.id.rank_navigation_radio_group, "field 'mRankNavigationRadioGroup'");
        target.mRankNavigationRadioGroup = finder.castView(view, R.id.rank_navigation_radio_group, "field 'mRankNavigationRadioGroup'");
        view = finder.findRequiredView(source, R.id.tab_cursor, "field 'mTabCursor'");
        target.mTabCursor = finder.castView(view, R.id.tab_cursor, "field 'mTabCursor'");
        view = finder.findRequiredView(source, R.id.rank_viewpage, "field 'mRankViewPage'");
        target.mRankViewPage = finder.castView(view, R.id.rank_viewpage, "field 'mRankViewPage'");
    }

    @Override
    public void unbind(T target) {
        target.mShareRankRadio = null;
        target.mReadRankRadio = null;
        target.mLikeRankRadio = null;
        target.mIncomeRankRadio = null;
        target.mRankNavigationRadioGroup = null;
        target.mTabCursor = null;
        target.mRankViewPage = null;
    }
}
