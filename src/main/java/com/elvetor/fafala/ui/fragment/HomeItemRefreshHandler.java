/*
 * Pull-to-refresh handler for a home-item page: it decides when a pull may start and what a
 * refresh loads.
 */
package com.elvetor.fafala.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class HomeItemRefreshHandler extends PtrDefaultHandler {
    final HomeItemFragment fragment;

    HomeItemRefreshHandler(HomeItemFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the fragment's article list instead of the content view passed in, so a pull
        // starts only when that list can't scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.fragment.mArticleListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // On the first refresh the loading flag is unset: it is set and the cached articles are
        // loaded by LoadCacheThread. Every later refresh asks the server for the first page
        // through loadArticles(0).
        if (!this.fragment.loading) {
            this.fragment.loading = true;
            this.fragment.new LoadCacheThread().start();
            return ;
        }
        this.fragment.loadArticles(0);
    }
}
