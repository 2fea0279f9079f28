/*
 * Connects the invite screen's pull-to-refresh layout to loading: starting a refresh calls
 * loadInvites.
 */
package com.elvetor.fafala.ui.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class DetailInvitePtrHandler extends PtrDefaultHandler {
    final DetailInviteActivity activity;
    DetailInvitePtrHandler(DetailInviteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The layout stays refreshing until one of the refresh-done runnables calls
        // refreshComplete.
        activity.loadInvites();
    }
}
