/*
 * Connects the share screen's pull-to-refresh layout to loading: starting a refresh calls
 * loadShares.
 */
package com.elvetor.fafala.ui.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class DetailSharePtrHandler extends PtrDefaultHandler {
    final DetailShareActivity activity;
    DetailSharePtrHandler(DetailShareActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The layout stays in its refreshing state until refreshComplete is called.
        activity.loadShares();
    }
}
