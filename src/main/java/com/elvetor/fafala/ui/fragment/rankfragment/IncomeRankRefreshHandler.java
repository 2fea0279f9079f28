/*
 * Pull-to-refresh handler for the income rank: each refresh start sends a new income rank request
 * through ApiClient, with a new callback built around the fragment.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import com.elvetor.fafala.net.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class IncomeRankRefreshHandler extends PtrDefaultHandler {
    final IncomeRankFragment fragment;

    IncomeRankRefreshHandler(IncomeRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
        ApiClient.getInstance()
                .getIncomeRank(new IncomeRankFragment.IncomeRankCallback(fragment));
    }
}
