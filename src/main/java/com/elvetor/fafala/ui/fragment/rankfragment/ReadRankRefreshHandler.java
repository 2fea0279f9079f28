/*
 * Pull-to-refresh handler for the read rank: each refresh start sends a new read rank request
 * through ApiClient, with a new callback built around the fragment.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import com.elvetor.fafala.net.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class ReadRankRefreshHandler extends PtrDefaultHandler {
    final ReadRankFragment fragment;

    ReadRankRefreshHandler(ReadRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
        ApiClient.getInstance()
                .getReadRank(new ReadRankFragment.ReadRankCallback(fragment));
    }
}
