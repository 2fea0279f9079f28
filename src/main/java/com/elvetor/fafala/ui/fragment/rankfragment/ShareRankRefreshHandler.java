/*
 * Pull-to-refresh handler for the share rank: each refresh start sends a new share rank request
 * through ApiClient, with a new ShareRankCallback that weakly holds the fragment.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import com.elvetor.fafala.net.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class ShareRankRefreshHandler extends PtrDefaultHandler {
    final ShareRankFragment fragment;

    ShareRankRefreshHandler(ShareRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
        ApiClient.getInstance()
                .getShareRank(new ShareRankFragment.ShareRankCallback(fragment));
    }
}
