/*
 * Pull-to-refresh handler for the like rank: each refresh start sends a new like rank request
 * through ApiClient, with a new callback that holds the fragment.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import com.elvetor.fafala.net.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class LikeRankRefreshHandler extends PtrDefaultHandler {
    final LikeRankFragment fragment;

    LikeRankRefreshHandler(LikeRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
        ApiClient.getInstance().getLikeRank(new LikeRankFragment.LikeRankCallback(fragment));
    }
}
